/*
 * Slides a track sideways with each finger movement, cutting the shift short when its left edge
 * would pass above zero or its right edge below zero.
 */
package com.telterix.videotrackview;

import android.content.Context;
import android.view.MotionEvent;

public class DefaultOverlay extends VideoTrackOverlay {

	protected float pastX;

	public DefaultOverlay(Context context) {
		super(context);
	}

	@Override
	public boolean onTrackTouchEvent(VideoTrackView.Track track, MotionEvent event) {
		int action = event.getAction();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				pastX = event.getX();
			// A press falls through here with a zero shift, so it only records the starting point.
			case MotionEvent.ACTION_MOVE:
				updateTrackPosition(track, (int) (event.getX() - pastX));
				pastX = event.getX();
		}

		return true;
	}

	private void updateTrackPosition(VideoTrackView.Track track, float bias) {
		if (track.left + bias > 0) {
			bias = -track.left;
		}

		if (track.right + bias < 0) {
			bias = 0 - track.right;
		}

		track.left += bias;
		track.right += bias;
	}

}
