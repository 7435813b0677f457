package com.nordelor.maxivideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.VideoView;

import com.telterix.videotrackview.VideoTrackView;

/**
 * Previews the video in the "video" extra and lets the user pick the start and end of the cut by
 * dragging the track. The result carries both, in whole seconds, as "leftvideocut" and
 * "rightvideocut".
 */
public class VideoCutActivity extends AppCompatActivity {
	private VideoView mVideoCutView;
	private VideoTrackView mVideoTrackView;
	private AnchorOverlay mAnchorOverlay;

	/**
	 * mVideoSeek is the anchor's place in ms from the last move or release. It is 0 before any
	 * drag. mVideoDuration stays 0 until the player is prepared.
	 */
	private int mVideoSeek, mVideoDuration;
	// -1 until the user takes the anchor's place; cut then uses the video's start and end.
	private int mCutStart = -1, mCutEnd = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadGUI();
		bindEvent();

		String video = getIntent().getStringExtra("video");
		if (video != null) {
			mVideoCutView.setVideoURI(Uri.parse(video));
			mVideoCutView.seekTo(1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_videocut, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_start:
				// A mark takes the last place the anchor reported. With no drag yet, that is 0.
				mCutStart = mVideoSeek;
				break;
			case R.id.action_end:
				mCutEnd = mVideoSeek;
				break;
			case R.id.action_cut:
				cutVideo();
				break;
			case R.id.action_cancel:
				finish();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void loadGUI() {
		setContentView(R.layout.videocut);

		mVideoCutView = (VideoView)findViewById(R.id.cutVideoView);
		mVideoTrackView = (VideoTrackView)findViewById(R.id.cutVideoTrackView);
		mAnchorOverlay = new AnchorOverlay(getApplicationContext());
		// The overlay is tied to the track view here, before bindEvent sets its listener.
		// setOverlay also gives the overlay the view it reads the duration from.
		mVideoTrackView.setOverlay(mAnchorOverlay);
	}

	private void bindEvent() {
		mVideoCutView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoDuration = mp.getDuration();
				// Until this runs, the track's duration is 0, so any drag reports a seek of 0.
				mVideoTrackView.setDuration(mVideoDuration);
				mVideoCutView.start();
			}
		});

		// As in the crop screen: playback pauses while the track is dragged, then seeks to the
		// anchor's place and resumes.
		mAnchorOverlay.setOnUpdateAnchorListener(new AnchorOverlay.OnUpdateAnchorListener() {
			@Override
			public void onUpdatePositionStart() {
				mVideoCutView.pause();
			}

			@Override
			public void onUpdatePosition(int seek, int duration) {
				// A move only records the place; the video is not sought until release.
				mVideoSeek = seek;
			}

			@Override
			public void onUpdatePositionEnd(int seek, int duration) {
				mVideoSeek = seek;
				mVideoCutView.seekTo(mVideoSeek);
				mVideoCutView.start();
			}
		});
	}

	/**
	 * Returns the cut in whole seconds: the start defaults to 0 and the end to the video's length.
	 */
	private void cutVideo() {
		mVideoCutView.pause();

		int start = mCutStart < 0 ? 0 : mCutStart;
		int end = mCutEnd < 0 ? mVideoDuration : mCutEnd;

		Intent retIntent = new Intent();
		// Integer division drops the remainder. An end at 6999 ms goes back as 6.
		retIntent.putExtra("leftvideocut", start / 1000);
		retIntent.putExtra("rightvideocut", end / 1000);
		setResult(RESULT_OK, retIntent);
		finish();
	}

}
