package com.nordelor.maxivideo;

import android.content.Context;
import android.view.MotionEvent;

import com.telterix.videotrackview.DefaultOverlay;
import com.telterix.videotrackview.VideoTrackView;

/**
 * A DefaultOverlay that tells its listener where the anchor stands in the video while the track
 * is dragged.
 */
public class AnchorOverlay extends DefaultOverlay {

	/**
	 * Start comes on ACTION_DOWN with no position. Each move and the release pass the anchor's
	 * place and the track view's duration, both in ms.
	 */
	public interface OnUpdateAnchorListener {
		void onUpdatePositionStart();

		void onUpdatePosition(int seek, int duration);

		void onUpdatePositionEnd(int seek, int duration);
	}

	private OnUpdateAnchorListener mListener;

	public AnchorOverlay(Context context) {
		super(context);
	}

	public void setOnUpdateAnchorListener(OnUpdateAnchorListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTrackTouchEvent(VideoTrackView.Track track, MotionEvent event) {
		// The listener hears of a touch only after the superclass has handled it, so seek is read
		// from the track as it then stands.
		boolean result = super.onTrackTouchEvent(track, event);
		if (mListener == null) {
			return result;
		}

		// The anchor sits at the track's 0, so -left pixels of the track lie before it. For
		// example, a 300 px track at left -75 puts the anchor a quarter into an 8000 ms video: 2000.
		int duration = trackView.getDuration();
		float length = track.right - track.left;
		// A track of no width, as before the view has a size, reports 0 rather than dividing by a
		// zero length.
		int seek = length > 0 ? (int) (-track.left * duration / length) : 0;

		// Other actions, such as ACTION_CANCEL, tell the listener nothing.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mListener.onUpdatePositionStart();
				break;
			case MotionEvent.ACTION_MOVE:
				mListener.onUpdatePosition(seek, duration);
				break;
			case MotionEvent.ACTION_UP:
				mListener.onUpdatePositionEnd(seek, duration);
				break;
		}
		return result;
	}

}
