package com.nordelor.maxivideo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.telterix.videotrackview.VideoTrackView;

public class VideoCropActivity extends AppCompatActivity  {
	public VideoView mVideoCropView;

	private int mRatioWidth, mRatioHeight;
	private ProgressDialog mProgressDialog;

	private int mVideoSeek, mVideoDuration;

	private String originalPath;
	public ImageView moverlayxx;
	public static VideoCropActivity instance;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Other code reaches this screen through this static reference. The crop results live in
		// the static fields below, so they keep their values after the activity finishes.
		VideoCropActivity.instance = this;
		// A new screen starts with no selection, so the last crop's area cannot be cropped again.
		cropWidthx = 0;
		cropHeightx = 0;
		
        mRatioWidth = 1;
        mRatioHeight = 1;

		loadGUI();
		bindEvent();
    	
    	Intent intent = getIntent();
    	Bundle bd = intent.getExtras();
    	if(bd != null){
    		String elvideo = (String) bd.get("video");
        	Log.d("xxzz", "Cropping elvideo "+elvideo);
    		setOriginalVideo(Uri.parse(elvideo), elvideo);
    		// The video size extras are unboxed straight to int, so the starting Intent must
    		// supply both as integers whenever it has any extras.
    		videowidth = (int) bd.get("videowidth");
    		Log.d("xxzz", "el videowidth  es "+videowidth);
    		videoheight = (int) bd.get("videoheight");
    		Log.d("xxzz", "el videoheight  es "+videoheight);
    	}
    	

	}
	
	public static int xx;
	public static int yy;
	public static int videowidth;
	public static int videoheight;
	public static int cropWidthx;
	public static int cropHeightx;
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_videocrop, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		boolean result = true;

		switch (id) {
			case R.id.action_crop:
				cropVideo();
				break;
			case R.id.action_top:
				cropVideoTop();
				break;
			case R.id.action_bottom:
				cropVideoBottom();
				break;
			case R.id.action_left:
				cropVideoLeft();
				break;
			case R.id.action_right:
				cropVideoRight();
				break;
			case R.id.action_finish:
				finish();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}
		
	private void loadGUI() {
		WindowManager w = getWindowManager();
		int measuredWidth;
		int measuredHeight;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
		    Point size = new Point();
		    w.getDefaultDisplay().getSize(size);
		    measuredWidth = size.x;
		    measuredHeight = size.y;
		}
		else
		{
		    Display d = w.getDefaultDisplay();
		    measuredWidth = d.getWidth();
		    measuredHeight = d.getHeight();
		}
				
		setContentView(R.layout.videocrop);

		mVideoCropView = (VideoView)findViewById(R.id.cropVideoView);
		Log.d("xxzz", "MainActivity.instance.deviceWidth "+MainActivity.instance.deviceWidth);
		Log.d("xxzz", "MainActivity.instance.deviceHeight "+MainActivity.instance.deviceHeight);

		Log.d("xxzz", "measuredWidth "+measuredWidth);
		Log.d("xxzz", "videowidth "+videowidth);

		Log.d("xxzz", "videoheight "+videoheight);
		Log.d("xxzz", "measuredHeight "+measuredHeight);
		
		LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mVideoCropView.setLayoutParams(videoParams);

	    RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		moverlayxx = (ImageView)findViewById(R.id.imageView1);
		moverlayxx.setLayoutParams(overlayParams);
		// The anchor overlay must exist before bindEvent runs, because bindEvent sets its
		// listener.
		mAnchorOverlay = new AnchorOverlay(getApplicationContext());
		mVideoTrackView = (VideoTrackView)findViewById(R.id.cropVideoTrackView);
		mVideoTrackView.setOverlay(mAnchorOverlay);
	}
	
	private int marginleft = 0;
	private int margintop = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		Log.d("xxzz", "deviceheight "+MainActivity.instance.deviceHeight);
    	FrameLayout cropVideoActivity = (FrameLayout)findViewById(R.id.cropVideoActivity);
    	Log.d("xxzz", "cropVideoActivity height "+cropVideoActivity.getHeight());
    	TextView textcropVideoView = (TextView)findViewById(R.id.textcropVideoView);
    	Log.d("xxzz", "textcropVideoView height "+textcropVideoView.getHeight());
    	// The touch y is in window coordinates. Subtracting the gap between the device height and
    	// the crop frame's height turns it into a y offset inside the frame. The same difference
    	// is applied to every y below.
    	int yydiferencial = MainActivity.instance.deviceHeight - cropVideoActivity.getHeight();
  	 	switch(event.getAction()){
  	 		// A press sets the top-left corner of the selection and shows a 5x5 marker there.
  	 		case MotionEvent.ACTION_DOWN: //Obtiene x cuando empieza a tocar 
  	 			VideoCropActivity.instance.xx = (int)event.getX();
  	 			VideoCropActivity.instance.yy = (int)(event.getY())-yydiferencial;
  	 			marginleft = xx;
  	 			margintop = yy;
	    		Log.d("xxzz", "marginleft "+marginleft);
	    		Log.d("xxzz", "margintop "+margintop);
  	 			RelativeLayout.LayoutParams markerParams = new RelativeLayout.LayoutParams(5, 5);
  	 			markerParams.setMargins(marginleft, margintop, 0, 0);
  	 			VideoCropActivity.instance.moverlayxx.setLayoutParams(markerParams);
  	 			VideoCropActivity.instance.moverlayxx.setVisibility(View.VISIBLE);
  	 			// falls through into the move handling
  	 		
  	 		case MotionEvent.ACTION_MOVE: //Obtiene x mientras mueve el dedo
  	 			// Because the press falls through to here, the selection gets a zero size on press
  	 			// and grows as the finger moves. It spans the press point, kept in marginleft and
  	 			// margintop, and the finger, so xx and yy are its top-left corner and width and
  	 			// height stay positive whichever way the finger moves.
  	 			MainActivity.instance.cropeado = true;
  	 			VideoCropActivity.instance.xx = Math.min((int)event.getX(), marginleft);
  	 			VideoCropActivity.instance.yy = Math.min((int)(event.getY())-yydiferencial, margintop);
  	 			VideoCropActivity.instance.cropWidthx = Math.abs((int)event.getX()-marginleft);
  	 			VideoCropActivity.instance.cropHeightx = Math.abs((int)event.getY()-yydiferencial-margintop);
	    		Log.d("xxzz", "ACTION_MOVE  xx "+VideoCropActivity.instance.xx);
	    		Log.d("xxzz", "ACTION_MOVE  yy "+VideoCropActivity.instance.yy);
	    		Log.d("xxzz", "ACTION_MOVE  cropWidthx "+VideoCropActivity.instance.cropWidthx);
	    		Log.d("xxzz", "ACTION_MOVE  cropHeightx "+VideoCropActivity.instance.cropHeightx);
	            // The overlay is sized to the selection and kept at its top-left corner through its
	            // left and top margins.
	            RelativeLayout.LayoutParams selectionParams = new RelativeLayout.LayoutParams(VideoCropActivity.instance.cropWidthx, VideoCropActivity.instance.cropHeightx);
        		selectionParams.setMargins(VideoCropActivity.instance.xx, VideoCropActivity.instance.yy, 0, 0);
        		VideoCropActivity.instance.moverlayxx.setLayoutParams(selectionParams);
	     		VideoCropActivity.instance.moverlayxx.setVisibility(View.VISIBLE);
	  	 		break;
  	 		
  	 		// Release changes nothing. The last move values stay in xx, yy, cropWidthx and
  	 		// cropHeightx for cropVideo to check.
  	 		case MotionEvent.ACTION_UP: //Obtiene x cuando deja de tocar
  	 			Log.d("xxzz", "ACTION_UP "+event.getX()+" "+event.getY());
  	 			break;
  	 	}
  	 	return true;
    }
	
	
	private AnchorOverlay mAnchorOverlay;
	private VideoTrackView mVideoTrackView;
	/**
	 * Sets the progress dialog's text from a String in msg.obj. The update is skipped while no
	 * dialog exists.
	 */
	private Handler mMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String message = (String)msg.obj;
			if(mProgressDialog != null) {
				mProgressDialog.setMessage(message);
			}
		}
	};
	private void bindEvent() {
		mVideoCropView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoTrackView.setDuration(mp.getDuration());
				mVideoCropView.start();
			}
		});

		mAnchorOverlay.setOnUpdateAnchorListener(new AnchorOverlay.OnUpdateAnchorListener() {
			@Override
			public void onUpdatePositionStart() {
				// Playback pauses while the anchor is dragged. When the drag ends, the video seeks
				// to the final position and resumes.
				mVideoCropView.pause();
			}

			@Override
			public void onUpdatePosition(int seek, int duration) {
				Log.d("xxzz", "mAnchorOverlay xx");
				mVideoSeek = seek;
				mVideoDuration = duration;
			}

			@Override
			public void onUpdatePositionEnd(int seek, int duration) {
				mVideoSeek = seek;
				mVideoDuration = duration;

				mVideoCropView.seekTo(mVideoSeek);
				mVideoCropView.start();
			}
		});
	}
	

	/**
	 * Sets a preset crop covering the upper half and returns at once. The presets are in screen
	 * coordinates, which the crop task scales to the pane's own video: on a 320x470 screen this
	 * gives origin 0,0 and 320x235, which becomes 320x120 of a 320x240 video.
	 */
	public void cropVideoTop() {
		mVideoCropView.pause();
	
		VideoCropActivity.instance.xx = 0;
		VideoCropActivity.instance.yy = 0;
		VideoCropActivity.instance.cropWidthx = MainActivity.deviceWidth ;
		VideoCropActivity.instance.cropHeightx = MainActivity.deviceHeight /2;
		Log.d("xxzz", "cropVideo  xx "+VideoCropActivity.instance.xx);
   		Log.d("xxzz", "cropVideo  yy "+VideoCropActivity.instance.yy);
   		Log.d("xxzz", "cropVideo  cropWidthx "+VideoCropActivity.instance.cropWidthx);
   		Log.d("xxzz", "cropVideo  cropHeightx "+VideoCropActivity.instance.cropHeightx);
		
   		Intent retIntent = new Intent();
   	 	setResult(RESULT_OK, retIntent);
   	 	finish();
	}
	
    /**
     * Sets a preset crop covering the lower half. On a 320x470 screen this gives origin 0,235 and
     * 320x235, which becomes origin 0,120 and 320x120 of a 320x240 video.
     */
    public void cropVideoBottom() {
    	mVideoCropView.pause();
    	
		VideoCropActivity.instance.xx = 0;
		VideoCropActivity.instance.yy = MainActivity.deviceHeight /2;
		VideoCropActivity.instance.cropWidthx = MainActivity.deviceWidth ;
		VideoCropActivity.instance.cropHeightx = MainActivity.deviceHeight /2;
		Log.d("xxzz", "cropVideo  xx "+VideoCropActivity.instance.xx);
   		Log.d("xxzz", "cropVideo  yy "+VideoCropActivity.instance.yy);
   		Log.d("xxzz", "cropVideo  cropWidthx "+VideoCropActivity.instance.cropWidthx);
   		Log.d("xxzz", "cropVideo  cropHeightx "+VideoCropActivity.instance.cropHeightx);
		
   		Intent retIntent = new Intent();
   	 	setResult(RESULT_OK, retIntent);
   	 	finish();
	}
	
    /**
     * Sets a preset crop covering the left half. On a 320x470 screen this gives origin 0,0 and
     * 160x470, which becomes 160x240 of a 320x240 video.
     */
    public void cropVideoLeft() {
    	mVideoCropView.pause();
    	
		VideoCropActivity.instance.xx = 0;
		VideoCropActivity.instance.yy = 0;
		VideoCropActivity.instance.cropWidthx = MainActivity.deviceWidth /2;
		VideoCropActivity.instance.cropHeightx = MainActivity.deviceHeight ;
		Log.d("xxzz", "cropVideo  xx "+VideoCropActivity.instance.xx);
   		Log.d("xxzz", "cropVideo  yy "+VideoCropActivity.instance.yy);
   		Log.d("xxzz", "cropVideo  cropWidthx "+VideoCropActivity.instance.cropWidthx);
   		Log.d("xxzz", "cropVideo  cropHeightx "+VideoCropActivity.instance.cropHeightx);
		
   		Intent retIntent = new Intent();
   	 	setResult(RESULT_OK, retIntent);
   	 	finish();
	}
	
    /**
     * Sets a preset crop covering the right half. On a 320x470 screen this gives origin 160,0 and
     * 160x470, which becomes origin 160,0 and 160x240 of a 320x240 video.
     */
    public void cropVideoRight() {
    	mVideoCropView.pause();
    	
		VideoCropActivity.instance.xx = MainActivity.deviceWidth /2 ;
		VideoCropActivity.instance.yy = 0;
		VideoCropActivity.instance.cropWidthx = MainActivity.deviceWidth /2;
		VideoCropActivity.instance.cropHeightx = MainActivity.deviceHeight ;
		Log.d("xxzz", "cropVideo  xx "+VideoCropActivity.instance.xx);
   		Log.d("xxzz", "cropVideo  yy "+VideoCropActivity.instance.yy);
   		Log.d("xxzz", "cropVideo  cropWidthx "+VideoCropActivity.instance.cropWidthx);
   		Log.d("xxzz", "cropVideo  cropHeightx "+VideoCropActivity.instance.cropHeightx);
		
   		Intent retIntent = new Intent();
   	 	setResult(RESULT_OK, retIntent);
   	 	finish();
	}
    
	

	public void cropVideo() {
		mVideoCropView.pause();
		
		if(mRatioWidth == 4 &&  mRatioHeight == 3) {

		}
		else if(mRatioWidth == 3 &&  mRatioHeight == 4) {
			
		}
		else if(mRatioWidth == 1 &&  mRatioHeight == 1) {
			
		}
		
		Log.d("xxzz", "VideoCropActivity.instance.cropWidthx "+VideoCropActivity.instance.cropWidthx);
		Log.d("xxzz", "VideoCropActivity.instance.cropHeightx "+VideoCropActivity.instance.cropHeightx);
		Log.d("xxzz", "VideoCropActivity.instance.cropeado "+MainActivity.instance.cropeado);
		
			// A selection counts only when both sides are non-zero. A bare tap leaves both at zero
			// and shows the select-area message instead of finishing.
			if (VideoCropActivity.instance.cropWidthx != 0&&VideoCropActivity.instance.cropHeightx != 0){

				// The cropeado flag is cleared here before the activity returns RESULT_OK. The
				// crop rectangle itself travels back through the static fields, not the result
				// Intent.
				MainActivity.instance.cropeado = false;
				Intent retIntent = new Intent();
	     	 	setResult(RESULT_OK, retIntent);
	     	 	finish();
  	 		return;
			}
			else{
				Toast.makeText(MainActivity.instance, getResources().getString(R.string.selectarea), Toast.LENGTH_LONG).show();
				return;
			}
	}

	private void setOriginalVideo(Uri uri, String originalPath) {
		mVideoCropView.setVideoURI(uri);
		// Seeking to 1 ms shows the first frame before playback starts. The path argument is not
		// used.
		mVideoCropView.seekTo(1);
	}
	
	public String getRealPathFromURI(Uri contentUri) {

		Cursor cursor = null;
		try { 
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the file path from the DATA column of the first row. The cursor is closed on
			// every exit, including when the column lookup throws.
			cursor = getApplicationContext().getContentResolver().query(contentUri,  proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			cursor.moveToFirst();	

			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
}
