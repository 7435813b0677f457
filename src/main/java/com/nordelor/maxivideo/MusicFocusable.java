package com.nordelor.maxivideo;

/**
 * Classes implementing this interface can be told to start and stop playing
 * music (in whatever way is appropriate in that class).
 */

public interface MusicFocusable {
    /** Signals that audio focus was gained. */
    public void onGainedAudioFocus();

    /** Signals that audio focus was lost. */
    public void onLostAudioFocus(boolean canDuck);
}
