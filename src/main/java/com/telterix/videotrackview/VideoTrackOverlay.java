package com.telterix.videotrackview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Handles the touches of a VideoTrackView. The view hands itself over in setOverlay, so an overlay
 * can read the video's duration from it.
 */
public abstract class VideoTrackOverlay {

	protected Context context;
	/**
	 * Set by VideoTrackView.setOverlay, and null until the overlay is handed to a view.
	 */
	protected VideoTrackView trackView;

	public VideoTrackOverlay(Context context) {
		this.context = context;
	}

	public abstract boolean onTrackTouchEvent(VideoTrackView.Track track, MotionEvent event);

}
