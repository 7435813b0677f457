package com.telterix.videotrackview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a video's length as a bar that slides under a fixed anchor line at the view's centre. The
 * overlay moves the bar on touch; the anchor's place along the bar is the position in the video.
 */
public class VideoTrackView extends View {

	/**
	 * The bar's edges in pixels, measured from the anchor: left <= 0 <= right while the anchor is
	 * on the bar.
	 */
	public static class Track {
		public float left;
		public float right;
	}

	private final Track track = new Track();
	private final Paint trackPaint = new Paint();
	private final Paint anchorPaint = new Paint();
	private VideoTrackOverlay overlay;
	/**
	 * In ms; 0 until setDuration is called.
	 */
	private int duration;

	public VideoTrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
		trackPaint.setColor(Color.rgb(100, 181, 246));
		anchorPaint.setColor(Color.YELLOW);
		anchorPaint.setStrokeWidth(4);
	}

	public void setOverlay(VideoTrackOverlay overlay) {
		this.overlay = overlay;
		// An overlay set on a second view reads from that view from then on.
		overlay.trackView = this;
	}

	/** The video's duration in ms. */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bar is as wide as the view and starts with the anchor on its first frame.
		if (track.right == track.left) {
			// This runs only while the bar has no width. Later resizes keep a dragged bar's place
			// and length.
			track.right = w;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (overlay == null) {
			// Without an overlay, the bar never moves.
			return super.onTouchEvent(event);
		}
		boolean handled = overlay.onTrackTouchEvent(track, event);
		// Redraws after every touch the overlay sees, whether or not it handled the touch.
		invalidate();
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float anchor = getWidth() / 2f;
		// Edges are offsets from the centre line. In a 320 px view the anchor is at 160, so a left
		// of -80 draws the bar from x 80.
		canvas.drawRect(anchor + track.left, getHeight() / 4f, anchor + track.right, getHeight() * 3 / 4f, trackPaint);
		canvas.drawLine(anchor, 0, anchor, getHeight(), anchorPaint);
	}

}
