/*
 * Runs a two-pane video editor screen in which the izq pane and the der pane each play one video
 * and can be edited on their own. Each pane's path, player, frame size and flags sit in public
 * static fields, so other activities such as VideoCutActivity and VideoCropActivity can read them.
 * A pane counts as loaded once its onPrepared listener has stored a player. Videos arrive through
 * onActivityResult, dispatched by request code, from the file browser, IceActivity, a camera app
 * or a set of picked pictures. Edits run as AsyncTasks on one shared VideoEditor: each writes an
 * output path, keeps the editor's return code in resultxx and, on success, offers to reload the
 * pane with the new file. onCreate must run first, because it binds the views, sizes the panes and
 * installs the progress listener the tasks report through.
 */
package com.nordelor.maxivideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.utils.FileUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import ua.com.nordelor.androidfilebrowser.FileBrowserActivity;
import ua.com.nordelor.androidfilebrowser.IceActivity;

/**
 * Most of the screen's state lives in static fields, so it outlives this object; instance points
 * at the most recently created activity and is how static helpers reach resources.
 */
public class MainActivity extends Activity
{

  /**
   * Request codes for startActivityForResult. Each value is distinct, which lets onActivityResult
   * match a result to its launch. A new kind of launch needs a new unused number and its own
   * branch in onActivityResult.
   */
  private final int REQUEST_CODE_PICK_FILEVIDEO_IZQ = 2;
  private final int REQUEST_CODE_PICK_FILEVIDEO_DER = 3;
  private final int REQUEST_CODE_PICK_FILE_ICEIZQ = 4;
  private final int REQUEST_CODE_PICK_FILE_ICEDER = 5;
  private final int REQUEST_CODE_SHARE = 6;
  private final int REQUEST_CODE_PICK_FILEAUDIO_IZQ = 7;
  private final int REQUEST_CODE_PICK_FILEAUDIO_DER = 8;
  private final int REQUEST_CODE_PICK_VIDEOCUT_IZQ = 9;
  private final int REQUEST_CODE_PICK_VIDEOCUT_DER = 10;
  private final int REQUEST_CODE_PICK_VIDEOCROP_IZQ = 11;
  private final int REQUEST_CODE_PICK_VIDEOCROP_DER = 12;
  private final int REQUEST_CODE_CAPTURE_VIDEOIZQ = 13;
  private final int REQUEST_CODE_CAPTURE_VIDEODER = 14;
  private final int REQUEST_CODE_MULTIPICTURES_IZQ = 15;
  private final int REQUEST_CODE_MULTIPICTURES_DER = 16;
  /**
   * MediaStore row inserted for the pending camera capture and passed to the camera app as
   * EXTRA_OUTPUT. The capture result branches load videoFilename, not this Uri.
   */
  private Uri mCaptureMediaUri = null;

  /**
   * Set only by videoViewListenerizq when a video finishes preparing. While it is null the pane
   * counts as empty, and the repeat, audio, video and concat actions show a toast instead of
   * running.
   */
  public static MediaPlayer mediaplayervideoizq;
  public static MediaController mediaControllerizq;
  public static VideoView videoviewizq;
  /**
   * Current path of the izq pane's video. Every izq edit task reads it as its source, and it is
   * replaced only when the user accepts the reload offered after an edit.
   */
  public static String videoizq;
  /**
   * Frame size read from the prepared player in onPrepared and passed as extras when
   * VideoCropActivity is opened for this pane.
   */
  public static int videoizqwidth;
  public static int videoizqheight;

  public static MediaPlayer mediaplayervideoder;
  public static MediaController mediaControllerder;
  public static VideoView videoviewder;
  public static String videoder;
  public static int videoderwidth;
  public static int videoderheight;

  /**
   * Audio file picked for binding. onActivityResult stores it before the confirmation dialog, and
   * SubAsyncTaskAddAudioIzq or SubAsyncTaskAddAudioDer reads it in the background.
   */
  public static String audioizq;
  public static String audioder;

  /**
   * Output path of an edit for each pane. doInBackground sets it, onPostExecute checks that the
   * file exists, then it moves into videoizq or videoder on a yes, or goes back to null on a no or
   * a failure.
   */
  public static String newvideoizq;
  public static String newvideoder;

  /**
   * Brightness on the system 0 to 255 scale. It is read from the system setting at startup and
   * then follows the seek bar with a floor of 20.
   */
  public static int brightness;
  private ContentResolver cResolver;
  private Window window;
  private SeekBar brightnessSeekBar;

  /**
   * One editor serves every edit task. Its progress listener is installed early in onCreate, and
   * each task's percentages arrive through that single listener.
   */
  VideoEditor mVideoEditor = new VideoEditor();

  /**
   * Created in each task's onPreExecute and cancelled and set to null in onPostExecute. onProgress
   * writes to it inside a try, so a null dialog there only skips that one update.
   */
  ProgressDialog mProgressDialog;
  TextView tvProgressHint;
  /**
   * Assigned in onCreate. The static decodeSampledBitmapFromResource uses it to load its fallback
   * image, so that helper needs an activity created first.
   */
  public static MainActivity instance = null;
  /**
   * Repeat toggles per pane. onPrepared reapplies them to each new player, so looping carries over
   * when a pane reloads after an edit.
   */
  public static Boolean repeatvideoizq = false;
  public static Boolean repeatvideoder = false;
  public static Boolean fullvideoizq = false;
  public static Boolean fullvideoder = false;
  /**
   * Playback position restored after the activity is recreated, in the milliseconds that
   * onSaveInstanceState saved. A nonzero value makes onPrepared pause once instead of starting.
   */
  public static int positionvideoizq = 0;
  public static int positionvideoder = 0;
  /**
   * A file name's extension, whatever its case, or the end of a name that has none. Each edit's
   * output name replaces it with its own suffix, so the output never names the source.
   */
  private static final String EXTENSION = "(\\.[^./]*)?$";

  /**
   * Range returned by VideoCutActivity. The cut tasks pass leftvideocut as the start and the
   * difference as the length, so 3 and 10 give a start of 3 and a length of 7. Both are reset to 0
   * when the cut screen is cancelled.
   */
  public static int leftvideocut = 0;
  public static int rightvideocut = 0;
  public static boolean cropeado = false;

  /**
   * Return code of the last editor call, shared by all tasks. doInBackground writes it and
   * onPostExecute treats -1 as failure; the starting value of 1 is never treated as failure.
   */
  public int resultxx = 1;

  /**
   * Folder of the cached slide JPEGs, with a trailing slash. It is set just before a
   * pictures-to-video task starts and read by that task.
   */
  public static String picDir = "";

  /**
   * Path reserved for the pending camera capture. The capture result branches load it into the
   * pane, so a second capture started before the first result overwrites it.
   */
  private String videoFilename;
  private AdView adViewx;

  public static Boolean cogevideo = false;
  public static Boolean cogeaudio = false;

  /**
   * Display size in pixels from DisplayMetrics. The crop tasks divide by these values, so they
   * stay 0 until onCreate has run.
   */
  public static int deviceWidth = 0;
  public static int deviceHeight = 0;

  /**
   * Seconds per slide as text, from 1 to 10 on the number picker, handed to the picture-to-video
   * conversion.
   */
  private String durationslidesseconds;
  public String imageEncoded;
  public ArrayList<String> imagesEncodedList;
  /**
   * Concat button, kept as a field because the full-screen toggles hide it and show it again.
   */
  private ImageView concatvideos;

  /**
   * Sets up the screen in a fixed order: storage folder, native player libraries, the editor's
   * progress listener, the ad, display sizes and the pane side, then one listener per control. The
   * listeners only capture views and values; the work they start comes back later through
   * onActivityResult or an AsyncTask.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    try
    {
      // Creates the output folder for captures and slideshows. A failure is ignored here, and
      // later writes into the folder then fail on their own.
      new File(Environment.getExternalStorageDirectory().toString() + "/MaxiVideo/").mkdirs();
    }
    catch (Exception e)
    {
    }
    // Loads the ijkplayer native libraries once per process before any use. The profile begun on
    // the next line is ended in onDestroy.
    IjkMediaPlayer.loadLibrariesOnce(null);
    IjkMediaPlayer.native_profileBegin("libijkplayer.so");

    tvProgressHint = (TextView) findViewById(R.id.id_video_edit_progress_hint);
    // Every percentage the editor reports goes to the hint text and to the current progress
    // dialog.
    mVideoEditor.setOnProgessListener(new VideoEditor.onProgressListener()
    {
      @Override
      public void onProgress(VideoEditor v, int percent)
      {
        Log.d("xxzz", "current percent is:" + percent);
        tvProgressHint.setText(String.valueOf(percent) + "%");

        // Values above 5 are shown one lower, so a report of 100 reads 99 and 6 reads 5, while 0
        // to 5 show unchanged.
        if (percent > 5)
          percent = percent - 1;

        try
        {

          // The hint is updated before the dialog, so it still changes when mProgressDialog is
          // null and the second call throws into the empty catch.
          tvProgressHint.setText(getResources().getString(R.string.pleasewait) + " " + String.valueOf(percent) + "%");
          mProgressDialog.setMessage(getResources().getString(R.string.pleasewait) + " " + String.valueOf(percent) + "%");
        }
        catch (Exception e)
        {
        }
      }
    });

    // Final reference captured by the listeners below to build explicit intents.
    final MainActivity activity = this;

    adViewx = (AdView) this.findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    adViewx.loadAd(adRequest);

    instance = this;
    int measuredWidth = 0;
    int measuredHeight = 0;
    // Screen size from the WindowManager, through getSize from API 13 and the older getWidth and
    // getHeight before it. Only this pair sizes the panes.
    WindowManager w = getWindowManager();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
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

    // A second measurement, from DisplayMetrics, fills the static deviceWidth and deviceHeight
    // that the crop tasks scale by.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);

    deviceWidth = displayMetrics.widthPixels;
    deviceHeight = displayMetrics.heightPixels;

    // Side of each square pane: the shorter screen side minus 10, minus 90 on tablets or 32
    // otherwise, minus the declared widths of the folder and repeat icons. On a 1080 by 1920 phone
    // with 96-pixel icons: 1080 - 10 - 32 - 96 - 96 = 846.
    int finalradio;
    if (measuredHeight < measuredWidth)
    {
      finalradio = measuredHeight - 10;
    }
    else
    {
      finalradio = measuredWidth - 10;
    }
    ImageView row0 = (ImageView) this.findViewById(R.id.folderizq);
    Log.d("xxzz", "row0 " + row0.getLayoutParams().width);

    ImageView row1 = (ImageView) this.findViewById(R.id.repeatizq);
    Log.d("xxzz", "row1 " + row1.getLayoutParams().width);

    // is_tablet is a boolean resource, so which margin is used depends on the resource set Android
    // selects for the device.
    if (getResources().getBoolean(R.bool.is_tablet))
    {
      finalradio = finalradio - 90;
    }
    else
    {
      finalradio = finalradio - 32;
    }

    // The icon widths come from layout params, so they are pixel counts only when the layout gives
    // those icons fixed sizes.
    finalradio = finalradio - row0.getLayoutParams().width - row1.getLayoutParams().width;
    Log.d("xxzz", "finalradio " + finalradio);

    videoviewizq = (VideoView) this.findViewById(R.id.mpvizq);
    // requestLayout only schedules a layout pass. The size written into the existing params right
    // after is still in place when that pass runs later on the UI thread.
    videoviewizq.requestLayout();
    videoviewizq.getLayoutParams().height = finalradio;
    videoviewizq.getLayoutParams().width = finalradio;

    videoviewder = (VideoView) this.findViewById(R.id.mpvder);
    videoviewder.requestLayout();
    videoviewder.getLayoutParams().height = finalradio;
    videoviewder.getLayoutParams().width = finalradio;

    ImageView folderizq = (ImageView) this.findViewById(R.id.folderizq);
    // Opens the file browser for a video that loads into the izq pane. cogevideo and cogeaudio are
    // public static flags marking this as a video pick; they keep these values until the next
    // launch sets them.
    folderizq.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        Intent fileExploreIntent = new Intent("ua.com.nordelor.androidfilebrowser.SELECT_FILE_ACTION", null, activity, FileBrowserActivity.class);
        cogevideo = true;
        cogeaudio = false;
        startActivityForResult(fileExploreIntent, REQUEST_CODE_PICK_FILEVIDEO_IZQ);
      }
    });
    // Reserves a timestamped .mp4 path, on external storage when it is mounted and in the cache
    // folder otherwise, registers it in MediaStore and asks a camera app to record there. The path
    // stays in videoFilename for the REQUEST_CODE_CAPTURE_VIDEOIZQ branch to load.
    final ImageView cameraizq = (ImageView) findViewById(R.id.cameraizq);
    cameraizq.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Log.d("xxzz", "onoptions camera");
        ContentValues values = new ContentValues();
        videoFilename = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
          videoFilename = Environment.getExternalStorageDirectory() + "/MaxiVideo/" + "video_result_file_" + System.currentTimeMillis() + ".mp4";
        }
        else
        {
          videoFilename = MainActivity.this.getCacheDir().getAbsolutePath() + "/video_result_file_" + System.currentTimeMillis() + ".mp4";
        }
        // MediaStore.Audio.Media.DATA is the shared data column name, the same for audio and video
        // rows, so the new video row records the reserved path.
        values.put(MediaStore.Audio.Media.DATA, videoFilename);
        Log.d("xxzz", "videofilename " + videoFilename);
        mCaptureMediaUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Per the MediaStore contract, quality 1 requests high quality and 0 low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureMediaUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_VIDEOIZQ);
      }
    });

    // Same as the izq camera button, but the result arrives under REQUEST_CODE_CAPTURE_VIDEODER
    // and loads into the der pane. Both buttons share videoFilename and mCaptureMediaUri.
    final ImageView camerader = (ImageView) findViewById(R.id.camerader);
    camerader.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Log.d("xxzz", "onoptions camera");
        ContentValues values = new ContentValues();
        videoFilename = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
          videoFilename = Environment.getExternalStorageDirectory() + "/MaxiVideo/" + "video_result_file_" + System.currentTimeMillis() + ".mp4";
        }
        else
        {
          videoFilename = MainActivity.this.getCacheDir().getAbsolutePath() + "/video_result_file_" + System.currentTimeMillis() + ".mp4";
        }
        values.put(MediaStore.Audio.Media.DATA, videoFilename);
        Log.d("xxzz", "videofilename " + videoFilename);
        mCaptureMediaUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureMediaUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_VIDEODER);
      }
    });

    // Opens IceActivity. On success the video path is read from IceActivity.instance, not from the
    // returned intent.
    ImageView internetizq = (ImageView) this.findViewById(R.id.internetizq);
    internetizq.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        Intent fileExploreIntent = new Intent("ua.com.nordelor.androidfilebrowser.SELECT_FILE_ACTION", null, activity, IceActivity.class);
        startActivityForResult(fileExploreIntent, REQUEST_CODE_PICK_FILE_ICEIZQ);
      }
    });

    ImageView folderder = (ImageView) this.findViewById(R.id.folderder);
    folderder.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent fileExploreIntent = new Intent("ua.com.nordelor.androidfilebrowser.SELECT_FILE_ACTION", null, activity, FileBrowserActivity.class);
        cogevideo = true;
        cogeaudio = false;
        startActivityForResult(fileExploreIntent, REQUEST_CODE_PICK_FILEVIDEO_DER);
      }
    });

    ImageView internetder = (ImageView) this.findViewById(R.id.internetder);
    internetder.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        Intent fileExploreIntent = new Intent("ua.com.nordelor.androidfilebrowser.SELECT_FILE_ACTION", null, activity, IceActivity.class);
        startActivityForResult(fileExploreIntent, REQUEST_CODE_PICK_FILE_ICEDER);
      }
    });

    // Toggles looping on the current player and swaps the icon. The flag is also reapplied in
    // onPrepared, so a reload keeps the state; with no prepared player only a toast appears.
    final ImageView repeatizq = (ImageView) findViewById(R.id.repeatizq);
    repeatizq.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {

        try
        {
          if (mediaplayervideoizq != null)
          {
            if (!repeatvideoizq)
            {
              repeatvideoizq = true;
              mediaplayervideoizq.setLooping(true);
              // Icon by API level: the themed getDrawable from 21, setBackground from 16,
              // setBackgroundDrawable before that. The same three-way split recurs for every icon
              // swap in this class.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
              {
                repeatizq.setBackground(getResources().getDrawable(R.drawable.repeaton, getApplicationContext().getTheme()));
              }
              else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
              {
                repeatizq.setBackground(getResources().getDrawable(R.drawable.repeaton));
              }
              else
              {
                repeatizq.setBackgroundDrawable(getResources().getDrawable(R.drawable.repeaton));
              }
            }
            else
            {
              repeatvideoizq = false;
              mediaplayervideoizq.setLooping(false);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
              {
                repeatizq.setBackground(getResources().getDrawable(R.drawable.repeatoff, getApplicationContext().getTheme()));
              }
              else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
              {
                repeatizq.setBackground(getResources().getDrawable(R.drawable.repeatoff));
              }
              else
              {
                repeatizq.setBackgroundDrawable(getResources().getDrawable(R.drawable.repeatoff));
              }
            }
          }
          else
          {
            Toast.makeText(MainActivity.this, getResources().getString(R.string.selectmusic), Toast.LENGTH_LONG).show();
          }

        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

      }
    });

    // Same toggle as the izq repeat button, acting on mediaplayervideoder and repeatvideoder.
    final ImageView repeatder = (ImageView) findViewById(R.id.repeatder);
    repeatder.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {

        try
        {
          if (mediaplayervideoder != null)
          {
            if (!repeatvideoder)
            {
              repeatvideoder = true;
              mediaplayervideoder.setLooping(true);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
              {
                repeatder.setBackground(getResources().getDrawable(R.drawable.repeaton, getApplicationContext().getTheme()));
              }
              else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
              {
                repeatder.setBackground(getResources().getDrawable(R.drawable.repeaton));
              }
              else
              {
                repeatder.setBackgroundDrawable(getResources().getDrawable(R.drawable.repeaton));
              }
            }
            else
            {
              repeatvideoder = false;
              mediaplayervideoder.setLooping(false);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
              {
                repeatder.setBackground(getResources().getDrawable(R.drawable.repeatoff, getApplicationContext().getTheme()));
              }
              else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
              {
                repeatder.setBackground(getResources().getDrawable(R.drawable.repeatoff));
              }
              else
              {
                repeatder.setBackgroundDrawable(getResources().getDrawable(R.drawable.repeatoff));
              }
            }
          }
          else
          {
            Toast.makeText(MainActivity.this, getResources().getString(R.string.selectmusic), Toast.LENGTH_LONG).show();
          }

        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

      }
    });

    // Shows or hides the volume and brightness panels together and swaps the settings icon to
    // match. Only volumelayout's visibility decides the direction, so both panels always switch as
    // a pair.
    final RelativeLayout volumelayout = (RelativeLayout) this.findViewById(R.id.volumelayout);
    final RelativeLayout brightnesslayout = (RelativeLayout) this.findViewById(R.id.brightnesslayoutizq);
    final ImageView volume = (ImageView) this.findViewById(R.id.volumetotal);
    volume.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        if (volumelayout.getVisibility() == View.VISIBLE)
        {
          volumelayout.setVisibility(View.INVISIBLE);
          brightnesslayout.setVisibility(View.INVISIBLE);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          {
            volume.setBackground(getResources().getDrawable(R.drawable.videosettings, getApplicationContext().getTheme()));
          }
          else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          {
            volume.setBackground(getResources().getDrawable(R.drawable.videosettings));
          }
          else
          {
            volume.setBackgroundDrawable(getResources().getDrawable(R.drawable.videosettings));
          }
        }
        else
        {
          volumelayout.setVisibility(View.VISIBLE);
          brightnesslayout.setVisibility(View.VISIBLE);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          {
            volume.setBackground(getResources().getDrawable(R.drawable.videosettingsquitar, getApplicationContext().getTheme()));
          }
          else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          {
            volume.setBackground(getResources().getDrawable(R.drawable.videosettingsquitar));
          }
          else
          {
            volume.setBackgroundDrawable(getResources().getDrawable(R.drawable.videosettingsquitar));
          }
        }
      }
    });
    // The bar spans 0 to the music stream's maximum and starts at the current level. Moving it
    // changes the device-wide music volume, not a per-player volume.
    final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    final SeekBar volumeSeekBarizq = (SeekBar) findViewById(R.id.volumeSeekBar);
    volumeSeekBarizq.setMax(maxVolume);
    volumeSeekBarizq.setProgress(curVolume);
    volumeSeekBarizq.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      @Override
      public void onStopTrackingTouch(SeekBar arg0)
      {

      }

      @Override
      public void onStartTrackingTouch(SeekBar arg0)
      {

      }

      @Override
      public void onProgressChanged(SeekBar arg0, int progress, boolean arg2)
      {
        // The volume changes only when at least one pane has a prepared player; with both loaded
        // the same level is set twice. Each player is first switched to STREAM_MUSIC, and any
        // failure is ignored.
        if (mediaplayervideoizq != null)
        {
          try
          {
            mediaplayervideoizq.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
          }
          catch (Exception e)
          {

          }
        }
        if (mediaplayervideoder != null)
        {
          try
          {
            mediaplayervideoder.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
          }
          catch (Exception e)
          {

          }
        }

      }
    });

    // The bar uses the system 0 to 255 scale, with a step of 1 for key presses. If the setting
    // cannot be read, brightness keeps its earlier static value, 0 on a first start.
    cResolver = getContentResolver();
    window = getWindow();
    brightnessSeekBar = (SeekBar) findViewById(R.id.brightnessBarizq);
    brightnessSeekBar.setMax(255);
    brightnessSeekBar.setKeyProgressIncrement(1);
    try
    {
      brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
    }
    catch (Settings.SettingNotFoundException e1)
    {
      Log.e("Error", "Cannot access system brightness");
      e1.printStackTrace();
    }
    brightnessSeekBar.setProgress(brightness);
    brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      @Override
      public void onStopTrackingTouch(SeekBar seekBar)
      {
        // The value is written only when the finger lifts: to the system setting and to this
        // window, where it becomes a fraction. 128 gives 128 / 255, about 0.50.
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        layoutpars.screenBrightness = brightness / (float) 255;
        window.setAttributes(layoutpars);
      }
      @Override
      public void onStartTrackingTouch(SeekBar seekBar)
      {

      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
        // Progress at or below 20 becomes 20, so dragging to 5 writes 20 while 21 stays 21.
        if (progress <= 20)
        {
          brightness = 20;
        }
        else
        {
          brightness = progress;
        }

      }
    });

    // Offers add audio, remove audio or cancel for the izq pane. Adding opens the file browser
    // with the audio flag set and continues in the REQUEST_CODE_PICK_FILEAUDIO_IZQ branch;
    // removing asks for confirmation in XDeleteAudioIzq. Both need a prepared player.
    ImageView audioizq = (ImageView) this.findViewById(R.id.audioizq);
    audioizq.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        final CharSequence[] items = { getResources().getString(R.string.addaudiotovideo), getResources().getString(R.string.delaudiofromvideo), getResources().getString(android.R.string.cancel) };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.audiooptions) + ":");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int item)
          {
            switch (item)
            {
            case 0:
              Log.d("xxzz", "add audio to video " + videoizq);
              try
              {

                if (mediaplayervideoizq != null)
                {
                  cogevideo = false;
                  cogeaudio = true;
                  Intent fileExploreIntent = new Intent("ua.com.nordelor.androidfilebrowser.SELECT_FILE_ACTION", null, activity, FileBrowserActivity.class);
                  startActivityForResult(fileExploreIntent, REQUEST_CODE_PICK_FILEAUDIO_IZQ);
                }
                else
                {
                  Toast.makeText(MainActivity.this, getResources().getString(R.string.selectmusic), Toast.LENGTH_LONG).show();
                }

              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              break;
            case 1:
              Log.d("xxzz", "delete audio from video " + videoizq);

              try
              {
                if (mediaplayervideoizq != null)
                {
                  XDeleteAudioIzq();
                }
                else
                {
                  Toast.makeText(MainActivity.this, getResources().getString(R.string.selectmusic), Toast.LENGTH_LONG).show();
                }

              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              break;
            default:
              break;
            }
          }
        });
        AlertDialog alert = builder.create();
        alert.show();
      }
    });

    final ImageView fullizq = (ImageView) this.findViewById(R.id.fullizq);
    final ImageView fullder = (ImageView) this.findViewById(R.id.fullder);
    // Final copy of the computed pane side, so the full-screen listeners can capture it and
    // restore the square size on exit.
    final int finalRadio = finalradio;

    // Entering full screen stretches row1 and the izq pane to fill the parent and hides the der
    // pane, the concat button and the ad. Leaving gives row1 a wrap height with a 42-pixel top
    // margin and restores the square size. concatvideos is assigned later in onCreate, which works
    // because this listener only runs on a click after onCreate returns.
    fullizq.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        if (!fullvideoizq)
        {
          fullvideoizq = true;
          adViewx.setVisibility(View.GONE);
          final RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
          rowParams.setMargins(0, 0, 0, 0);
          rowParams.addRule(RelativeLayout.CENTER_VERTICAL);
          LinearLayout rowx1 = (LinearLayout) MainActivity.this.findViewById(R.id.row1);
          rowx1.setLayoutParams(rowParams);

          final LinearLayout.LayoutParams paneParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
          paneParams.setMargins(0, 0, 0, 0);
          // The pane gets fresh LinearLayout params here, so on exit the size is written into
          // these same params and their zero margins remain.
          videoviewizq.setLayoutParams(paneParams);

          videoviewder.setVisibility(View.GONE);
          concatvideos.setVisibility(View.GONE);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          {
            fullizq.setBackground(getResources().getDrawable(R.drawable.unfullscreen, getApplicationContext().getTheme()));
          }
          else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          {
            fullizq.setBackground(getResources().getDrawable(R.drawable.unfullscreen));
          }
          else
          {
            fullizq.setBackgroundDrawable(getResources().getDrawable(R.drawable.unfullscreen));
          }

        }
        else
        {
          fullvideoizq = false;
          final RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
          rowParams.setMargins(0, 42, 0, 0);
          rowParams.addRule(RelativeLayout.CENTER_VERTICAL);
          LinearLayout rowx1 = (LinearLayout) MainActivity.this.findViewById(R.id.row1);
          rowx1.setLayoutParams(rowParams);
          // As in onCreate, the layout request comes first and the params are changed before the
          // scheduled pass runs.
          videoviewizq.requestLayout();
          videoviewizq.getLayoutParams().height = finalRadio;
          videoviewizq.getLayoutParams().width = finalRadio;
          videoviewder.setVisibility(View.VISIBLE);
          concatvideos.setVisibility(View.VISIBLE);
          adViewx.setVisibility(View.VISIBLE);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          {
            fullizq.setBackground(getResources().getDrawable(R.drawable.fullscreen, getApplicationContext().getTheme()));
          }
          else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          {
            fullizq.setBackground(getResources().getDrawable(R.drawable.fullscreen));
          }
          else
          {
            fullizq.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscreen));
          }

        }
      }
    });

    // Mirror of the izq full-screen toggle: the der pane fills the screen while the izq pane, the
    // concat button and the ad are hidden, and leaving restores the square size from finalRadio.
    fullder.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        if (!fullvideoder)
        {
          fullvideoder = true;
          adViewx.setVisibility(View.GONE);
          final RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
          rowParams.setMargins(0, 0, 0, 0);
          rowParams.addRule(RelativeLayout.CENTER_VERTICAL);
          LinearLayout rowx1 = (LinearLayout) MainActivity.this.findViewById(R.id.row1);
          rowx1.setLayoutParams(rowParams);

          final LinearLayout.LayoutParams paneParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
          paneParams.setMargins(0, 0, 0, 0);
          videoviewder.setLayoutParams(paneParams);

          videoviewizq.setVisibility(View.GONE);
          concatvideos.setVisibility(View.GONE);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          {
            fullder.setBackground(getResources().getDrawable(R.drawable.unfullscreen, getApplicationContext().getTheme()));
          }
          else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          {
            fullder.setBackground(getResources().getDrawable(R.drawable.unfullscreen));
          }
          else
          {
            fullder.setBackgroundDrawable(getResources().getDrawable(R.drawable.unfullscreen));
          }

        }
        else
        {
          fullvideoder = false;
          final RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
          rowParams.setMargins(0, 42, 0, 0);
          rowParams.addRule(RelativeLayout.CENTER_VERTICAL);
          LinearLayout rowx1 = (LinearLayout) MainActivity.this.findViewById(R.id.row1);
          rowx1.setLayoutParams(rowParams);
          videoviewder.requestLayout();
          videoviewder.getLayoutParams().height = finalRadio;
          videoviewder.getLayoutParams().width = finalRadio;
          videoviewizq.setVisibility(View.VISIBLE);
          adViewx.setVisibility(View.VISIBLE);
          concatvideos.setVisibility(View.VISIBLE);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          {
            fullder.setBackground(getResources().getDrawable(R.drawable.fullscreen, getApplicationContext().getTheme()));
          }
          else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          {
            fullder.setBackground(getResources().getDrawable(R.drawable.fullscreen));
          }
          else
          {
            fullder.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscreen));
          }

        }
      }
    });
    // Same audio menu for the der pane; adding continues in the REQUEST_CODE_PICK_FILEAUDIO_DER
    // branch and removing goes through XDeleteAudioDer.
    ImageView audioder = (ImageView) this.findViewById(R.id.audioder);
    audioder.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        final CharSequence[] items = { getResources().getString(R.string.addaudiotovideo), getResources().getString(R.string.delaudiofromvideo), getResources().getString(android.R.string.cancel) };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.audiooptions) + ":");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int item)
          {
            switch (item)
            {
            case 0:
              Log.d("xxzz", "add audio to video " + videoder);
              try
              {
                if (mediaplayervideoder != null)
                {
                  Intent fileExploreIntent = new Intent("ua.com.nordelor.androidfilebrowser.SELECT_FILE_ACTION", null, activity, FileBrowserActivity.class);
                  cogevideo = false;
                  cogeaudio = true;
                  startActivityForResult(fileExploreIntent, REQUEST_CODE_PICK_FILEAUDIO_DER);
                }
                else
                {
                  Toast.makeText(MainActivity.this, getResources().getString(R.string.selectmusic), Toast.LENGTH_LONG).show();
                }
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              break;
            case 1:
              Log.d("xxzz", "delete audio from video " + videoder);
              try
              {
                if (mediaplayervideoder != null)
                {
                  XDeleteAudioDer();
                }
                else
                {
                  Toast.makeText(MainActivity.this, getResources().getString(R.string.selectmusic), Toast.LENGTH_LONG).show();
                }
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              break;
            default:
              break;
            }
          }
        });
        AlertDialog alert = builder.create();
        alert.show();
      }
    });

    // Cut opens VideoCutActivity with the izq path; crop opens VideoCropActivity with the path and
    // the frame size stored by onPrepared. Each result comes back under its own request code and
    // starts the matching task.
    ImageView videoizq = (ImageView) this.findViewById(R.id.videoizq);
    videoizq.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        final CharSequence[] items = { getResources().getString(R.string.cutvideoduration), getResources().getString(R.string.cropvideoframe), getResources().getString(android.R.string.cancel) };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.videooptions) + ":");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int item)
          {
            Intent VideoIntent;
            switch (item)
            {
            case 0:
              Log.d("xxzz", "cutvideoduration xxx " + String.valueOf(videoizq));
              try
              {
                if (mediaplayervideoizq != null)
                {
                  VideoIntent = new Intent(MainActivity.this, VideoCutActivity.class);
                  // Inside this listener the name videoizq means the local ImageView declared
                  // above, which hides the static path, so the extra names the field as
                  // MainActivity.videoizq.
                  VideoIntent.putExtra("video", MainActivity.videoizq);
                  startActivityForResult(VideoIntent, REQUEST_CODE_PICK_VIDEOCUT_IZQ);
                }
                else
                {
                  Toast.makeText(MainActivity.this, getResources().getString(R.string.selectmusic), Toast.LENGTH_LONG).show();
                }
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              break;
            case 1:
              Log.d("xxzz", "cropvideoframe xxx " + String.valueOf(videoizq));
              try
              {
                if (mediaplayervideoizq != null)
                {
                  VideoIntent = new Intent(MainActivity.this, VideoCropActivity.class);
                  VideoIntent.putExtra("video", MainActivity.videoizq);
                  VideoIntent.putExtra("videowidth", videoizqwidth);
                  VideoIntent.putExtra("videoheight", videoizqheight);
                  startActivityForResult(VideoIntent, REQUEST_CODE_PICK_VIDEOCROP_IZQ);
                }
                else
                {
                  Toast.makeText(MainActivity.this, getResources().getString(R.string.selectmusic), Toast.LENGTH_LONG).show();
                }
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              break;
            default:
              break;
            }
          }
        });
        AlertDialog alert = builder.create();
        alert.show();
      }
    });

    // Same cut and crop menu for the der pane, passing MainActivity.videoder with videoderwidth
    // and videoderheight.
    ImageView videoder = (ImageView) this.findViewById(R.id.videoder);
    videoder.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        final CharSequence[] items = { getResources().getString(R.string.cutvideoduration), getResources().getString(R.string.cropvideoframe), getResources().getString(android.R.string.cancel) };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.videooptions) + ":");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int item)
          {
            Intent VideoIntent;
            switch (item)
            {
            case 0:
              Log.d("xxzz", "cutvideoduration xxx " + String.valueOf(videoder));
              try
              {
                if (mediaplayervideoder != null)
                {
                  VideoIntent = new Intent(MainActivity.this, VideoCutActivity.class);
                  VideoIntent.putExtra("video", MainActivity.videoder);
                  startActivityForResult(VideoIntent, REQUEST_CODE_PICK_VIDEOCUT_DER);
                }
                else
                {
                  Toast.makeText(MainActivity.this, getResources().getString(R.string.selectmusic), Toast.LENGTH_LONG).show();
                }
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              break;
            case 1:
              Log.d("xxzz", "cropvideoframe xxx " + String.valueOf(videoder));
              try
              {
                if (mediaplayervideoder != null)
                {
                  VideoIntent = new Intent(MainActivity.this, VideoCropActivity.class);
                  VideoIntent.putExtra("video", MainActivity.videoder);
                  VideoIntent.putExtra("videowidth", videoderwidth);
                  VideoIntent.putExtra("videoheight", videoderheight);
                  startActivityForResult(VideoIntent, REQUEST_CODE_PICK_VIDEOCROP_DER);
                }
                else
                {
                  Toast.makeText(MainActivity.this, getResources().getString(R.string.selectmusic), Toast.LENGTH_LONG).show();
                }
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              break;
            default:
              break;
            }
          }
        });
        AlertDialog alert = builder.create();
        alert.show();
      }
    });

    // Starts a slideshow for the izq pane from several picked images. The result branch for
    // REQUEST_CODE_MULTIPICTURES_IZQ asks for the seconds per slide before building; no loaded
    // video is needed.
    final ImageView pictureizq = (ImageView) this.findViewById(R.id.pictureizq);
    pictureizq.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {

        final CharSequence[] items = { getResources().getString(R.string.createvideowithpictures), getResources().getString(android.R.string.cancel) };

        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.pictureoptions) + ":");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int item)
          {
            switch (item)
            {
            case 0:

              Log.d("xxzz", "create video with pictures IZQ ");

              Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
              // setClassName makes the intent explicit, so only that picker activity inside this
              // package receives it despite the GET_CONTENT action.
              intent.setClassName("com.nordelor.maxivideo", "com.laowch.imagepicker.ImagePickerActivity");
              intent.setType("image/*");
              intent.addCategory(Intent.CATEGORY_OPENABLE);
              // Multiple selection is requested, and the result branch reads the chosen images
              // from the uris extra.
              intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
              startActivityForResult(intent, REQUEST_CODE_MULTIPICTURES_IZQ);

              break;
            default:
              break;
            }
          }
        });
        AlertDialog alert = builder.create();
        alert.show();
      }
    });

    // Same slideshow entry for the der pane, answered by the REQUEST_CODE_MULTIPICTURES_DER
    // branch.
    final ImageView pictureder = (ImageView) this.findViewById(R.id.pictureder);
    pictureder.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        final CharSequence[] items = { getResources().getString(R.string.createvideowithpictures), getResources().getString(android.R.string.cancel) };

        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.pictureoptions) + ":");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int item)
          {
            switch (item)
            {
            case 0:
              Log.d("xxzz", "create video with pictures DER ");
              Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
              intent.setClassName("com.nordelor.maxivideo", "com.laowch.imagepicker.ImagePickerActivity");
              intent.setType("image/*");
              intent.addCategory(Intent.CATEGORY_OPENABLE);
              intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
              startActivityForResult(intent, REQUEST_CODE_MULTIPICTURES_DER);
              break;
            default:
              break;
            }
          }
        });
        AlertDialog alert = builder.create();
        alert.show();
      }
    });

    // Joins the izq video followed by the der video into a new file offered for the izq pane.
    concatvideos = (ImageView) this.findViewById(R.id.concatvideos);
    concatvideos.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        Log.d("xxzz", "concat videos");
        final CharSequence[] items = { getResources().getString(R.string.concatvideos), getResources().getString(android.R.string.cancel) };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.videooptions) + ":");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int item)
          {

            switch (item)
            {
            case 0:
              Log.d("xxzz", "concat videos xxx " + String.valueOf(videoder) + " " + String.valueOf(videoizq));
              try
              {
                // Both panes must have prepared players; with one missing, the select-two-videos
                // toast appears instead.
                if ((mediaplayervideoder != null) && (mediaplayervideoizq != null))
                {
                  new SubAsyncTaskConcat().execute();
                }
                else
                {
                  Toast.makeText(MainActivity.this, getResources().getString(R.string.select2videos), Toast.LENGTH_LONG).show();
                }

              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              break;
            default:
              break;
            }
          }
        });
        AlertDialog alert = builder.create();
        alert.show();
      }
    });

    // Picks any file in the browser and hands it to a share chooser in the REQUEST_CODE_SHARE
    // branch. initialpath is set to the app folder, or the cache folder when storage is not
    // mounted, before the launch.
    ImageView sharexxx = (ImageView) this.findViewById(R.id.sharexxx);
    sharexxx.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
          initialpath = Environment.getExternalStorageDirectory() + "/MaxiVideo";
        }
        else
        {
          initialpath = MainActivity.this.getCacheDir().getAbsolutePath();
        }

        Intent fileExploreIntent = new Intent("ua.com.nordelor.androidfilebrowser.SELECT_FILE_ACTION", null, MainActivity.this, FileBrowserActivity.class);
        // Any file can be shared, so neither pick flag may linger from an earlier launch.
        cogevideo = false;
        cogeaudio = false;
        startActivityForResult(fileExploreIntent, REQUEST_CODE_SHARE);
      }
    });

  }

  /**
   * The ad is paused before the superclass call, mirroring onResume, which resumes it after.
   */
  @Override
  protected void onPause()
  {
    if (adViewx != null)
    {
      adViewx.pause();
    }
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // adViewx is assigned in onCreate, which the lifecycle runs before any onResume.
    adViewx.resume();
  }

  /**
   * Folder set just before the share and replay browser launches; the field is public.
   */
  public String initialpath = null;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Each request code has its own if block, tested in turn. The codes are distinct, so at most
    // one block runs, and the superclass call follows at the end. Most blocks show a no-results
    // toast when the result is not RESULT_OK.
    if (requestCode == REQUEST_CODE_PICK_FILEVIDEO_IZQ)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        // The browser returns the chosen path in this extra. It becomes the pane's path before any
        // load attempt, so the field keeps it even if setVideoURI fails.
        String newFile = data.getStringExtra("ua.com.nordelor.androidfilebrowser.filePathRet");
        Log.d("xxzz", "newFile REQUEST_CODE_PICK_FILEVIDEO_IZQ " + newFile);
        videoizq = newFile;
        Uri uri = Uri.parse(videoizq);
        // Each load attaches a new MediaController to the pane.
        mediaControllerizq = new MediaController(this);
        videoviewizq.setMediaController(mediaControllerizq);
        try
        {
          videoviewizq.setVideoURI(uri);
          videoviewizq.requestFocus();
        }
        catch (Exception e)
        {
          Log.e("xxzz error", e.getMessage());
          e.printStackTrace();
        }
        // The listener is set after setVideoURI. The stored player, frame size and start-or-pause
        // decision all wait until preparation completes.
        videoviewizq.setOnPreparedListener(videoViewListenerizq);

        // Duration in whole seconds for the log only. For 125430 ms: (125430 % 60000) / 1000 = 5
        // seconds and 125430 / 60000 = 2 minutes, so total is 125. A missing duration makes
        // parseLong throw into the empty catch.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

        try
        {
          long total = 0;
          metaRetriever.setDataSource(newFile);
          String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          metaRetriever.release();
          long dur = Long.parseLong(duration);
          long seconds = (dur % 60000) / 1000;
          long minutes = (dur / 60000);
          total = (minutes * 60) + seconds;
          Log.d("xxzz", "Duraiton " + total);
        }
        catch (Exception e)
        {
        }

      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }
    // Same load sequence for the der pane, with videoViewListenerder as the prepare listener.
    if (requestCode == REQUEST_CODE_PICK_FILEVIDEO_DER)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        String newFile = data.getStringExtra("ua.com.nordelor.androidfilebrowser.filePathRet");
        Log.d("xxzz", "newFile REQUEST_CODE_PICK_FILEVIDEO_DER " + newFile);
        videoder = newFile;
        Uri uri = Uri.parse(videoder);
        mediaControllerder = new MediaController(this);
        videoviewder.setMediaController(mediaControllerder);
        try
        {
          videoviewder.setVideoURI(uri);
          videoviewder.requestFocus();
        }
        catch (Exception e)
        {
          Log.e("xxzz error", e.getMessage());
          e.printStackTrace();
        }
        videoviewder.setOnPreparedListener(videoViewListenerder);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try
        {
          long total = 0;
          metaRetriever.setDataSource(newFile);
          String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          metaRetriever.release();
          long dur = Long.parseLong(duration);
          long seconds = (dur % 60000) / 1000;
          long minutes = (dur / 60000);
          total = (minutes * 60) + seconds;
          Log.d("xxzz", "Duraiton " + total);
        }
        catch (Exception e)
        {
        }

      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }
    if (requestCode == REQUEST_CODE_PICK_FILE_ICEIZQ)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        // The downloaded path comes from the static IceActivity.instance, so that instance must
        // still hold it when this result arrives.
        videoizq = IceActivity.instance.elvideodescargado;
        Uri uri = Uri.parse(videoizq);
        mediaControllerizq = new MediaController(this);
        videoviewizq.setMediaController(mediaControllerizq);
        try
        {
          videoviewizq.setVideoURI(uri);
          videoviewizq.requestFocus();
        }
        catch (Exception e)
        {
          Log.e("xxzz error", e.getMessage());
          e.printStackTrace();
        }
        videoviewizq.setOnPreparedListener(videoViewListenerizq);

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

        try
        {
          long total = 0;
          metaRetriever.setDataSource(videoizq);
          String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          metaRetriever.release();
          long dur = Long.parseLong(duration);
          long seconds = (dur % 60000) / 1000;
          long minutes = (dur / 60000);
          total = (minutes * 60) + seconds;
          Log.d("xxzz", "Duraiton " + total);
        }
        catch (Exception e)
        {
        }

      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }
    if (requestCode == REQUEST_CODE_PICK_FILE_ICEDER)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        // Same IceActivity read for the der pane.
        videoder = IceActivity.instance.elvideodescargado;
        Uri uri = Uri.parse(videoder);
        mediaControllerder = new MediaController(this);
        videoviewder.setMediaController(mediaControllerder);
        try
        {
          videoviewder.setVideoURI(uri);
          videoviewder.requestFocus();
        }
        catch (Exception e)
        {
          Log.e("xxzz error", e.getMessage());
          e.printStackTrace();
        }
        videoviewder.setOnPreparedListener(videoViewListenerder);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try
        {
          long total = 0;
          metaRetriever.setDataSource(videoder);
          String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          metaRetriever.release();
          long dur = Long.parseLong(duration);
          long seconds = (dur % 60000) / 1000;
          long minutes = (dur / 60000);
          total = (minutes * 60) + seconds;
          Log.d("xxzz", "Duraiton " + total);
        }
        catch (Exception e)
        {
        }

      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }
    if (requestCode == REQUEST_CODE_PICK_FILEAUDIO_IZQ)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        String audioFile = data.getStringExtra("ua.com.nordelor.androidfilebrowser.filePathRet");
        Log.d("xxzz", "newFile REQUEST_CODE_PICK_FILEAUDIO_IZQ " + audioFile);
        audioizq = audioFile;

        // The path is kept in audioizq either way; binding starts only on yes, and no closes the
        // dialog without starting a task.
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.audiooptions)).setMessage(getResources().getString(R.string.wanttoaddaudio)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            new SubAsyncTaskAddAudioIzq().execute();
          }
        }).setNegativeButton(getResources().getString(android.R.string.no), null).show();

      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }

    // Same confirmation for the der pane, starting SubAsyncTaskAddAudioDer on yes.
    if (requestCode == REQUEST_CODE_PICK_FILEAUDIO_DER)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        String audioFile = data.getStringExtra("ua.com.nordelor.androidfilebrowser.filePathRet");
        Log.d("xxzz", "newFile REQUEST_CODE_PICK_FILEAUDIO_IZQ " + audioFile);
        audioder = audioFile;

        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.audiooptions)).setMessage(getResources().getString(R.string.wanttoaddaudio)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            new SubAsyncTaskAddAudioDer().execute();
          }
        }).setNegativeButton(getResources().getString(android.R.string.no), null).show();
      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }

    if (requestCode == REQUEST_CODE_SHARE)
    {
      if (resultCode == Activity.RESULT_OK)
      {

        final String newFile = data.getStringExtra("ua.com.nordelor.androidfilebrowser.filePathRet");

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("*/*");
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + newFile));

        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.shareaudio)));

      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }

    if (requestCode == REQUEST_CODE_PICK_VIDEOCUT_IZQ)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        // Both ends come from the cut screen's extras, defaulting to 0, and the task reads them
        // from these statics.
        leftvideocut = data.getIntExtra("leftvideocut", 0);
        rightvideocut = data.getIntExtra("rightvideocut", 0);
        Log.d("xxzz", "REQUEST_CODE_PICK_VIDEOCUT_IZQ " + leftvideocut + " " + rightvideocut);

        new SubAsyncTaskVideoCutIzq().execute();
      }
      else
      {
        // A cancelled cut leaves no stale range behind for the next run.
        leftvideocut = 0;
        rightvideocut = 0;
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }
    }
    if (requestCode == REQUEST_CODE_PICK_VIDEOCUT_DER)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        leftvideocut = data.getIntExtra("leftvideocut", 0);
        rightvideocut = data.getIntExtra("rightvideocut", 0);
        Log.d("xxzz", "REQUEST_CODE_PICK_VIDEOCUT_DER " + leftvideocut + " " + rightvideocut);
        new SubAsyncTaskVideoCutDer().execute();
      }
      else
      {
        leftvideocut = 0;
        rightvideocut = 0;
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }
    }

    if (requestCode == REQUEST_CODE_PICK_VIDEOCROP_IZQ)
    {
      if (resultCode == Activity.RESULT_OK)
      {

        // The crop values are not in the returned intent; SubAsyncTaskVideoCropIzq reads them from
        // VideoCropActivity's static fields.
        new SubAsyncTaskVideoCropIzq().execute();
      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }
    }

    if (requestCode == REQUEST_CODE_PICK_VIDEOCROP_DER)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        new SubAsyncTaskVideoCropDer().execute();
      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }
    }

    if (requestCode == REQUEST_CODE_CAPTURE_VIDEOIZQ)
    {
      if (resultCode == Activity.RESULT_OK)
      {

        // The capture branch uses the path reserved before the launch: it shows it, logs it and
        // loads it, without reading the returned intent.
        Toast.makeText(this, videoFilename, Toast.LENGTH_LONG).show();
        Log.d("xxzz", "newFile REQUEST_CODE_CAPTURE_VIDEOIZQ " + videoFilename);
        videoizq = videoFilename;
        Uri uri = Uri.parse(videoizq);
        mediaControllerizq = new MediaController(this);
        videoviewizq.setMediaController(mediaControllerizq);
        try
        {
          videoviewizq.setVideoURI(uri);
          videoviewizq.requestFocus();
        }
        catch (Exception e)
        {
          Log.e("xxzz error", e.getMessage());
          e.printStackTrace();
        }
        videoviewizq.setOnPreparedListener(videoViewListenerizq);

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

        try
        {
          long total = 0;
          metaRetriever.setDataSource(videoizq);
          String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          metaRetriever.release();
          long dur = Long.parseLong(duration);
          long seconds = (dur % 60000) / 1000;
          long minutes = (dur / 60000);
          total = (minutes * 60) + seconds;
          Log.d("xxzz", "Duraiton " + total);
        }
        catch (Exception e)
        {
        }

      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }

    if (requestCode == REQUEST_CODE_CAPTURE_VIDEODER)
    {
      if (resultCode == Activity.RESULT_OK)
      {

        Toast.makeText(this, videoFilename, Toast.LENGTH_LONG).show();
        Log.d("xxzz", "newFile REQUEST_CODE_CAPTURE_VIDEODER " + videoFilename);
        videoder = videoFilename;
        Uri uri = Uri.parse(videoder);
        mediaControllerder = new MediaController(this);
        videoviewder.setMediaController(mediaControllerder);
        try
        {
          videoviewder.setVideoURI(uri);
          videoviewder.requestFocus();
        }
        catch (Exception e)
        {
          Log.e("xxzz error", e.getMessage());
          e.printStackTrace();
        }
        videoviewder.setOnPreparedListener(videoViewListenerder);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try
        {
          long total = 0;
          metaRetriever.setDataSource(videoder);
          String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          metaRetriever.release();
          long dur = Long.parseLong(duration);
          long seconds = (dur % 60000) / 1000;
          long minutes = (dur / 60000);
          total = (minutes * 60) + seconds;
          Log.d("xxzz", "Duraiton " + total);
        }
        catch (Exception e)
        {
        }

      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }

    // data is checked here because this branch reads extras from it later. A null data skips the
    // whole branch, including the no-results toast.
    if ((requestCode == REQUEST_CODE_MULTIPICTURES_IZQ) && (data != null))
    {
      Log.d("xxzz", "result de REQUEST_CODE_MULTIPICTURES_IZQ");
      if (resultCode == Activity.RESULT_OK)
      {
        final RelativeLayout numberPickerLayout = (RelativeLayout) findViewById(R.id.numberpickerx);
        // Shows the number picker, bounded to 1 to 10 seconds, and sets the OK button's listener.
        // The listener is replaced on each result, so only the latest selection gets built.
        numberPickerLayout.setVisibility(View.VISIBLE);
        final NumberPicker np = (NumberPicker) findViewById(R.id.numberPicker1);
        np.setMaxValue(10);
        np.setMinValue(1);

        final Button b = (Button) findViewById(R.id.button1);

        b.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View arg0)
          {
            numberPickerLayout.setVisibility(View.GONE);
            int number = np.getValue();
            Toast.makeText(getApplicationContext(), "Time betweens lides will be : " + number + "seconds.", Toast.LENGTH_LONG).show();
            // The chosen number is kept as text, so 3 becomes the string 3 for the conversion
            // call.
            durationslidesseconds = number + "";
            tvProgressHint.setText(getResources().getString(R.string.pleasewait));

            Log.d("xxzz", "OK data de result de REQUEST_CODE_MULTIPICTURES_IZQ");
            // The cache folder is emptied first, so files from an earlier slideshow are gone
            // before the new ones are written.
            File mkCache = new File(Environment.getExternalStorageDirectory().toString() + "/MaxiVideo/imgCache/");
            mkCache.mkdirs();
            // list() returns null if the directory could not be created or read. Then there is
            // nothing to remove, and caching the first picture fails into the catch below.
            String[] myFiles = mkCache.list();
            for (int i = 0; myFiles != null && i < myFiles.length; i++)
            {
              File myFile = new File(mkCache, myFiles[i]);
              myFile.delete();
            }
            picDir = mkCache.getAbsolutePath() + "/";
            // Each Uri's path is decoded as a file path, scaled to 800 by 480 and saved as JPEG
            // quality 70 under rdr_00 followed by the index: index 0 gives rdr_000.jpeg and index
            // 7 gives rdr_007.jpeg. Any failure, such as a null list, stops the loop, skips the
            // conversion and clears the hint.
            List<Uri> uriList = data.getParcelableArrayListExtra("uris");
            // code to cache selected images to phone starts
            try
            {
              for (int i = 0; i < uriList.size(); i++)
              {
                Log.d("xxzz", "uri " + i + " uri " + uriList.get(i).getPath());
                Bitmap cache = decodeSampledBitmapFromResource(uriList.get(i).getPath(), 400, 400);
                Log.d("xxzz", "cache decodeSampledBitmapFromResource " + String.valueOf(uriList.get(i)));
                Log.d("xxzz", "cache decodeSampledBitmapFromResource " + cache);
                Log.d("xxzz", "cache.getWidth() " + cache.getWidth() + " cache.getHeight() " + cache.getHeight());
                // createBitmap(cache) may return cache itself or a copy; recycling both after the
                // write frees the memory either way before the next image.
                Bitmap roBitmap = Bitmap.createBitmap(cache);
                FileOutputStream out = new FileOutputStream(new File(mkCache, "rdr_00" + i + ".jpeg"));
                roBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.close();

                roBitmap.recycle();
                cache.recycle();
              }

              // The task starts only after every image is cached, and this whole loop runs on the
              // UI thread inside the click.
              new SubAsyncTaskPicturesToVideoIzq().execute();
            }
            catch (Exception e)
            {
              e.printStackTrace();
              tvProgressHint.setText("");
            }
          }
        });

      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }

    // Same slideshow flow for the der pane; both panes share the imgCache folder, the number
    // picker and the OK button.
    if ((requestCode == REQUEST_CODE_MULTIPICTURES_DER) && (data != null))
    {
      Log.d("xxzz", "result de REQUEST_CODE_MULTIPICTURES_DER");
      if (resultCode == Activity.RESULT_OK)
      {
        final RelativeLayout numberPickerLayout = (RelativeLayout) findViewById(R.id.numberpickerx);
        numberPickerLayout.setVisibility(View.VISIBLE);
        final NumberPicker np = (NumberPicker) findViewById(R.id.numberPicker1);
        np.setMaxValue(10);
        np.setMinValue(1);

        final Button b = (Button) findViewById(R.id.button1);

        b.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View arg0)
          {
            numberPickerLayout.setVisibility(View.GONE);
            int number = np.getValue();
            Toast.makeText(getApplicationContext(), "Time betweens lides will be : " + number + "seconds.", Toast.LENGTH_LONG).show();
            durationslidesseconds = number + "";
            tvProgressHint.setText(getResources().getString(R.string.pleasewait));

            Log.d("xxzz", "OK data de result de REQUEST_CODE_MULTIPICTURES_DER");
            File mkCache = new File(Environment.getExternalStorageDirectory().toString() + "/MaxiVideo/imgCache/");
            mkCache.mkdirs();
            String[] myFiles = mkCache.list();
            for (int i = 0; myFiles != null && i < myFiles.length; i++)
            {
              File myFile = new File(mkCache, myFiles[i]);
              myFile.delete();
            }
            picDir = mkCache.getAbsolutePath() + "/";
            List<Uri> uriList = data.getParcelableArrayListExtra("uris");
            // code to cache selected images to phone starts
            try
            {
              for (int i = 0; i < uriList.size(); i++)
              {
                Log.d("xxzz", "uri " + i + " uri " + uriList.get(i).getPath());
                Bitmap cache = decodeSampledBitmapFromResource(uriList.get(i).getPath(), 400, 400);
                Log.d("xxzz", "cache decodeSampledBitmapFromResource " + String.valueOf(uriList.get(i)));
                Log.d("xxzz", "cache decodeSampledBitmapFromResource " + cache);
                Log.d("xxzz", "cache.getWidth() " + cache.getWidth() + " cache.getHeight() " + cache.getHeight());
                Bitmap roBitmap = Bitmap.createBitmap(cache);
                FileOutputStream out = new FileOutputStream(new File(mkCache, "rdr_00" + i + ".jpeg"));
                roBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.close();
                roBitmap.recycle();
                cache.recycle();
              }

              new SubAsyncTaskPicturesToVideoDer().execute();
            }
            catch (Exception e)
            {
              e.printStackTrace();
              tvProgressHint.setText("");
            }
          }
        });
      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.noresults), Toast.LENGTH_LONG).show();
      }

    }
    super.onActivityResult(requestCode, resultCode, data);

  }

  /**
   * The ad is destroyed before the superclass call, and the native profile begun in onCreate ends
   * after it.
   */
  @Override
  protected void onDestroy()
  {
    if (adViewx != null)
    {
      adViewx.destroy();
    }
    super.onDestroy();
    IjkMediaPlayer.native_profileEnd();
  }

  /**
   * Shared prepare listener for every izq load; it sets the static player that the other handlers
   * test for.
   */
  private MediaPlayer.OnPreparedListener videoViewListenerizq = new MediaPlayer.OnPreparedListener()
  {
    // Runs on every load, including each reload after an edit, so looping follows the repeat icon
    // and the stored size is refreshed.
    public void onPrepared(final MediaPlayer mp)
    {
      // Clearing the background lets the video show through. The two newer branches make the same
      // call; only the oldest uses the deprecated setter.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
        videoviewizq.setBackground(null);
      }
      else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      {
        videoviewizq.setBackground(null);
      }
      else
      {
        videoviewizq.setBackgroundDrawable(null);
      }
      // The repeat state is reapplied to each new player.
      mp.setLooping(repeatvideoizq);

      // From here on the pane counts as loaded, and the null checks in the click handlers pass.
      mediaplayervideoizq = mp;

      // The size is read from the player as decoded, and the crop menu passes it to
      // VideoCropActivity.
      videoizqheight = mediaplayervideoizq.getVideoHeight();
      videoizqwidth = mediaplayervideoizq.getVideoWidth();

      // A nonzero restored position means the activity was recreated, so playback stays paused at
      // the position set in onRestoreInstanceState instead of autostarting. It is used up then, so
      // a later load autostarts again.
      if (positionvideoizq == 0)
      {
        videoviewizq.start();
      }
      else
      {
        videoviewizq.pause();
        positionvideoizq = 0;
      }

    }
  };

  /**
   * Prepare listener for der loads, doing the same work as videoViewListenerizq with the der
   * fields.
   */
  private MediaPlayer.OnPreparedListener videoViewListenerder = new MediaPlayer.OnPreparedListener()
  {
    public void onPrepared(final MediaPlayer mp)
    {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
        videoviewder.setBackground(null);
      }
      else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      {
        videoviewder.setBackground(null);
      }
      else
      {
        videoviewder.setBackgroundDrawable(null);
      }
      // Same as the left-hand listener: looping as the repeat icon shows, new player reference
      // and fresh dimensions.
      mp.setLooping(repeatvideoder);
      mediaplayervideoder = mp;

      videoderheight = mediaplayervideoder.getVideoHeight();
      videoderwidth = mediaplayervideoder.getVideoWidth();

      if (positionvideoder == 0)
      {
        videoviewder.start();
      }
      else
      {
        videoviewder.pause();
        positionvideoder = 0;
      }

    }
  };

  /**
   * Asks whether to open the recording. Yes sets initialpath to the app folder, or the cache
   * folder when storage is not mounted, and opens the browser whose result loads into the izq pane
   * like a normal video pick. cogevideo and cogeaudio are not set here, so they keep their last
   * values.
   */
  public void alertplayrecorded()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getResources().getString(R.string.audiorecorded));
    builder.setMessage(getResources().getString(R.string.playaudiorecorded));
    builder.setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
      }
    });
    builder.setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
          initialpath = Environment.getExternalStorageDirectory() + "/MaxiVideo";
        }
        else
        {
          initialpath = MainActivity.this.getCacheDir().getAbsolutePath();
        }

        Intent fileExploreIntent = new Intent("ua.com.nordelor.androidfilebrowser.SELECT_FILE_ACTION", null, MainActivity.this, FileBrowserActivity.class);
        startActivityForResult(fileExploreIntent, REQUEST_CODE_PICK_FILEVIDEO_IZQ);
      }
    });
    builder.show();
  }

  /**
   * Fetches url through IceActivity.createConnection on the calling thread; the permissive
   * StrictMode policy set first allows network calls there even on the main thread, and it stays
   * set for that thread afterwards. The result is the first line containing http:, or else the
   * whole body, or an empty string on a non-200 code or any error.
   */
  public String getResponse(String url)
  {
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);

    StringBuilder response = new StringBuilder();
    try
    {
      HttpURLConnection urlConnection = IceActivity.createConnection(url);
      int responseCode = urlConnection.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK)
      {
        String line;
        InputStream in = urlConnection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        // Lines are appended with no separator, so lines a and b give ab. The early return closes
        // the reader and the connection before returning.
        while ((line = reader.readLine()) != null)
        {
          if (line.contains("http:"))
          {
            reader.close();
            urlConnection.disconnect();
            return line;
          }
          response.append(line);
        }
        reader.close();
        urlConnection.disconnect();
        return response.toString();
      }
      else
      {
        Toast.makeText(this, getString(R.string.noresults), Toast.LENGTH_LONG).show();
        return "";
      }
    }
    catch (Exception er)
    {
      er.printStackTrace();
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }

    return "";
  }

  /**
   * Saves each pane's position in milliseconds and pauses it. If a view or player is unavailable,
   * the catch leaves that key out, getInt later yields 0, and the pane autostarts on restore.
   */
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState)
  {
    super.onSaveInstanceState(savedInstanceState);
    try
    {
      savedInstanceState.putInt("Positionizq", videoviewizq.getCurrentPosition());
      videoviewizq.pause();
    }
    catch (Exception e)
    {

    }
    try
    {
      savedInstanceState.putInt("Positionder", videoviewder.getCurrentPosition());
      videoviewder.pause();
    }
    catch (Exception e)
    {

    }

  }

  /**
   * Restores both panes separately, so a failure on one leaves the other restored.
   */
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    try
    {
      // The restored position also drives onPrepared: nonzero means pause instead of start. The
      // new pane loads the same video again; with no video, Uri.parse throws into the catch.
      positionvideoizq = savedInstanceState.getInt("Positionizq");
      videoviewizq.setVideoURI(Uri.parse(videoizq));
      videoviewizq.setOnPreparedListener(videoViewListenerizq);
      mediaControllerizq = new MediaController(this);
      videoviewizq.setMediaController(mediaControllerizq);
      // The seek is requested before preparation; VideoView holds a pending seek and applies it
      // once the video is prepared.
      videoviewizq.seekTo(positionvideoizq);
    }
    catch (Exception e)
    {

    }
    try
    {
      positionvideoder = savedInstanceState.getInt("Positionder");
      videoviewder.setVideoURI(Uri.parse(videoder));
      videoviewder.setOnPreparedListener(videoViewListenerder);
      mediaControllerder = new MediaController(this);
      videoviewder.setMediaController(mediaControllerder);
      videoviewder.seekTo(positionvideoder);
    }
    catch (Exception e)
    {

    }

  }

  /**
   * Asks before removing audio from the izq video; yes starts SubAsyncTaskDeleteAudioIzq and no
   * closes the dialog with nothing started.
   */
  @SuppressWarnings("deprecation")
  private void XDeleteAudioIzq()
  {

    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.audiooptions)).setMessage(getResources().getString(R.string.wantremoveaudio)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        new SubAsyncTaskDeleteAudioIzq().execute();
      }
    }).setNegativeButton(getResources().getString(android.R.string.no), null).show();
  }

  /**
   * Same confirmation for the der pane, starting SubAsyncTaskDeleteAudioDer.
   */
  private void XDeleteAudioDer()
  {

    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.audiooptions)).setMessage(getResources().getString(R.string.wantremoveaudio)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        new SubAsyncTaskDeleteAudioDer().execute();
      }
    }).setNegativeButton(getResources().getString(android.R.string.no), null).show();
  }

  /**
   * Builds a title from the current local time: the quoted VID stays literal, followed by the date
   * as yyyyMMdd, an underscore and the time as HHmmss. A new formatter is made on each call, so no
   * formatter state is shared between calls.
   */
  private String getVideoOutputMediaFileTitle()
  {

    long dateTaken = System.currentTimeMillis();
    Date date = new Date(dateTaken);
    SimpleDateFormat dateFormat = new SimpleDateFormat("'VID'_yyyyMMdd_HHmmss");
    String title = dateFormat.format(date);
    return title;
  }

  /**
   * Returns a power of two: the loop doubles the value while half of each dimension, divided by
   * it, stays above the request. For 4000 by 3000 against 800 by 480, the halves are 2000 and
   * 1500; 1 and 2 pass, and at 4, 1500 / 4 = 375 is not above 480, so 4 is returned. Images no
   * larger than the request get 1. options must already hold outWidth and outHeight.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
  {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    Log.d("xxzz", "calculateInSampleSize height " + height + " reqHeight " + reqHeight);
    Log.d("xxzz", "calculateInSampleSize width " + width + " reqWidth " + reqWidth);

    if (height > reqHeight || width > reqWidth)
    {

      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      //  Calculate the largest inSampleSize value that is a power of 2 and keeps both
      // height and width larger than the requested height and width.
      while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
      {
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  /**
   * Decodes the file at path into an 800 by 480 bitmap: a bounds-only pass reads the size, the
   * sample size is computed against 800 by 480, the file is decoded at that reduced size, passed
   * through JPEG at quality 50, then stretched to exactly 800 by 480.
   */
  public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight)
  {

    // First decode with inJustDecodeBounds=true to check dimensions
    Log.d("xxzz", "decodeSampledBitmapFromResource reqWidth " + reqWidth);
    Log.d("xxzz", "decodeSampledBitmapFromResource reqHeight " + reqHeight);
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
    // pixels.
    BitmapFactory.decodeFile(path, options);
    options.inSampleSize = calculateInSampleSize(options, 800, 480);
    Log.d("xxzz", "decodeSampledBitmapFromResource inSampleSize " + options.inSampleSize);

    // Decode bitmap with inSampleSize set

    options.inJustDecodeBounds = false;
    options.inScaled = true;
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    // Decodes with the sample size in ARGB_8888; sample 4 turns 4000 by 3000 into about 1000 by
    // 750 before the final scale.
    Bitmap okimg = BitmapFactory.decodeFile(path, options);

    // If decoding produced no bitmap, the launcher icon stands in, so callers get a non-null image
    // of the same size as the other slides.
    if (okimg == null)
    {
      // The fallback loads through instance, so it needs an activity created before this static
      // method runs.
      okimg = BitmapFactory.decodeResource(instance.getResources(), R.drawable.ic_launcher);
    }

    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // Round trip through an in-memory JPEG at quality 50; the decoded result replaces the earlier
    // bitmap.
    okimg.compress(Bitmap.CompressFormat.JPEG, 50, os);
    byte[] array = os.toByteArray();
    okimg = BitmapFactory.decodeByteArray(array, 0, array.length);

    // The target size is fixed and filtered scaling is used, so the source's shape is not kept: a
    // 1000 by 1000 image is squeezed to 800 by 480.
    okimg = Bitmap.createScaledBitmap(okimg, 800, 480, true);
    Log.d("xxzz", "okimg " + okimg);

    return okimg;
  }

  //asynctask para  concatanar
  public class SubAsyncTaskConcat extends AsyncTask<Object, Object, Boolean>
  {
    /**
     * The same setup opens every task: a spinner dialog that an outside touch cannot close, plus
     * the please-wait hint, both updated by onProgress while the editor works.
     */
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    /**
     * synchronized locks only this task object. Tasks started with execute() run one at a time on
     * AsyncTask's shared serial executor from API 11.
     */
    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {

      // The output goes next to the izq source, with _concat.mp4 in place of its extension, so
      // /x/a.mp4 becomes /x/a_concat.mp4.
      newvideoizq = videoizq.replaceFirst(EXTENSION, "_concat.mp4");
      Log.d("xxzz", "concatanate videoizq " + videoizq + " videoder " + videoder);
      // Each source is first converted to a .ts file beside it, so /x/b.mov becomes /x/b.ts, then
      // the two are joined in the order izq then der.
      String videoizqts = videoizq.replaceFirst(EXTENSION, ".ts");
      String videoderts = videoder.replaceFirst(EXTENSION, ".ts");

      mVideoEditor.executeConvertMp4toTs(videoizq, videoizqts);
      mVideoEditor.executeConvertMp4toTs(videoder, videoderts);

      String[] tsArray = { videoizqts, videoderts };

      // Only the join's return code goes into resultxx; the two conversion results are not kept.
      resultxx = mVideoEditor.executeConvertTsToMp4(tsArray, newvideoizq);

      // onPostExecute reads the outcome from resultxx and newvideoizq, not from this null result.
      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);

      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }

      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");

      // Failure means a -1 code, no output path or no file at that path; any other code with an
      // existing file counts as success.
      if ((resultxx == -1) || (newvideoizq == null) || (!FileUtils.fileExist(newvideoizq)))
      {
        newvideoizq = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        // On success the user chooses: yes makes the output the izq pane's video and reloads it,
        // no clears the output path. The file stays on disk either way.
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoizq = newvideoizq;
            newvideoizq = null;
            Uri uri = Uri.parse(videoizq);
            try
            {
              videoviewizq.setVideoURI(uri);
              videoviewizq.requestFocus();
              // The der pane's playback stops, while its path and player reference stay set.
              videoviewder.stopPlayback();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }
            videoviewizq.setOnPreparedListener(videoViewListenerizq);

            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoizq);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoizq = null;
          }
        }).show();
      }
    }
  }

  //asynctask multipictures izq
  public class SubAsyncTaskPicturesToVideoIzq extends AsyncTask<Object, Object, Boolean>
  {
    /**
     * Same dialog and hint setup as the concat task.
     */
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {

      // The output is a new timestamped file in the MaxiVideo folder, not derived from any pane's
      // path, so this task works on an empty pane.
      newvideoizq = Environment.getExternalStorageDirectory() + "/MaxiVideo/" + "video_result_file_" + System.currentTimeMillis() + ".mp4";

      // Builds from the rdr images in picDir with durationslidesseconds per slide; the click
      // handler set both just before starting this task.
      resultxx = mVideoEditor.executeConvertPictureToVideo(picDir, "rdr", durationslidesseconds, newvideoizq);

      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);

      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }

      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");

      if ((resultxx == -1) || (newvideoizq == null) || (!FileUtils.fileExist(newvideoizq)))
      {
        newvideoizq = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoizq = newvideoizq;
            newvideoizq = null;
            Uri uri = Uri.parse(videoizq);
            try
            {
              videoviewizq.setVideoURI(uri);
              videoviewizq.requestFocus();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }
            videoviewizq.setOnPreparedListener(videoViewListenerizq);
            // Only the pictures tasks request focus from touch after setting the prepare listener
            // on reload.
            videoviewizq.requestFocusFromTouch();
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoizq);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoizq = null;
          }
        }).show();
      }
    }
  }

  //asynctask multipictures der
  public class SubAsyncTaskPicturesToVideoDer extends AsyncTask<Object, Object, Boolean>
  {
    /**
     * Setup shared with the other tasks, here for a der slideshow.
     */
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {

      // As for the izq slideshow, the output is a fresh timestamped file in the MaxiVideo folder,
      // written into newvideoder.
      newvideoder = Environment.getExternalStorageDirectory() + "/MaxiVideo/" + "video_result_file_" + System.currentTimeMillis() + ".mp4";

      resultxx = mVideoEditor.executeConvertPictureToVideo(picDir, "rdr", durationslidesseconds, newvideoder);

      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);

      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }

      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");

      if ((resultxx == -1) || (newvideoder == null) || (!FileUtils.fileExist(newvideoder)))
      {
        newvideoder = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoder = newvideoder;
            newvideoder = null;
            Uri uri = Uri.parse(videoder);
            try
            {
              videoviewder.setVideoURI(uri);
              videoviewder.requestFocus();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }
            videoviewder.setOnPreparedListener(videoViewListenerder);
            videoviewder.requestFocusFromTouch();
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoder);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoder = null;
          }
        }).show();
      }
    }
  }

  //asynctask crop izq
  public class SubAsyncTaskVideoCropIzq extends AsyncTask<Object, Object, Boolean>
  {
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {

      // The output sits next to the source with _crop.mp4 in place of its extension, so /x/a.mp4
      // becomes /x/a_crop.mp4.
      newvideoizq = videoizq.replaceFirst(EXTENSION, "_crop.mp4");

      // The pane's own size is only logged; the scaling below uses VideoCropActivity.videowidth
      // and videoheight.
      Log.d("xxzz", "1 videoizqwidth " + videoizqwidth + " videoizqheight " + videoizqheight);
      Log.d("xxzz", "1 cropWidthx " + VideoCropActivity.cropWidthx + " cropHeightx " + VideoCropActivity.cropHeightx);
      Log.d("xxzz", "1 xx " + VideoCropActivity.xx + " yy " + VideoCropActivity.yy);

      // Negative values are clamped: the first two to 0 and the sizes to the whole frame as
      // VideoCropActivity reports it. All results are written back into VideoCropActivity's static
      // fields.
      if (VideoCropActivity.xx < 0)
      {
        VideoCropActivity.xx = 0;
      }
      if (VideoCropActivity.yy < 0)
      {
        VideoCropActivity.yy = 0;
      }

      if (VideoCropActivity.cropWidthx < 0)
      {
        VideoCropActivity.cropWidthx = VideoCropActivity.videowidth;
      }
      if (VideoCropActivity.cropHeightx < 0)
      {
        VideoCropActivity.cropHeightx = VideoCropActivity.videoheight;
      }

      // Scale the crop rectangle from screen coordinates to video pixels
      VideoCropActivity.xx = (VideoCropActivity.xx * VideoCropActivity.videowidth) / deviceWidth;
      VideoCropActivity.yy = (VideoCropActivity.yy * VideoCropActivity.videoheight) / deviceHeight;
      VideoCropActivity.cropWidthx = (VideoCropActivity.cropWidthx * VideoCropActivity.videowidth) / deviceWidth;
      VideoCropActivity.cropHeightx = (VideoCropActivity.cropHeightx * VideoCropActivity.videoheight) / deviceHeight;

      // With videowidth 1280 and deviceWidth 1080, a value of 700 scales to 700 * 1280 / 1080 =
      // 829 in integer division and a width of 540 to 640. Since 829 + 640 = 1469 exceeds 1280,
      // the width becomes 1280 - 829 - 1 = 450; the height is limited the same way.
      if (VideoCropActivity.xx + VideoCropActivity.cropWidthx > VideoCropActivity.videowidth)
      {
        VideoCropActivity.cropWidthx = VideoCropActivity.videowidth - VideoCropActivity.xx - 1;
      }
      if (VideoCropActivity.yy + VideoCropActivity.cropHeightx > VideoCropActivity.videoheight)
      {
        VideoCropActivity.cropHeightx = VideoCropActivity.videoheight - VideoCropActivity.yy - 1;
      }
      
      Log.d("xxzz", "2 cropWidthx " + VideoCropActivity.cropWidthx + " cropHeightx " + VideoCropActivity.cropHeightx);
      Log.d("xxzz", "2 xx " + VideoCropActivity.xx + " yy " + VideoCropActivity.yy);
      // The source, the crop size, the scaled values, the output path and a null last argument go
      // to the editor, whose return code lands in resultxx.
      resultxx = mVideoEditor.executeVideoFrameCrop(videoizq, VideoCropActivity.cropWidthx, VideoCropActivity.cropHeightx, VideoCropActivity.xx, VideoCropActivity.yy, newvideoizq, null);
      
      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);

      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }

      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");

      if ((resultxx == -1) || (newvideoizq == null) || (!FileUtils.fileExist(newvideoizq)))
      {
        newvideoizq = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoizq = newvideoizq;
            newvideoizq = null;
            Uri uri = Uri.parse(videoizq);
            try
            {
              videoviewizq.setVideoURI(uri);
              videoviewizq.requestFocus();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }
            videoviewizq.setOnPreparedListener(videoViewListenerizq);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoizq);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoizq = null;
          }
        }).show();
      }
    }
  }

  //asynctask cut izq
  public class SubAsyncTaskVideoCutIzq extends AsyncTask<Object, Object, Boolean>
  {
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {
      // The output sits next to the source with _cut.mp4 in place of its extension, so a.mp4
      // becomes a_cut.mp4.
      newvideoizq = videoizq.replaceFirst(EXTENSION, "_cut.mp4");
      // The length argument is rightvideocut - leftvideocut, so a range of 3 to 10 passes 3 and 7.
      resultxx = mVideoEditor.executeVideoCutOut(videoizq, newvideoizq, leftvideocut, rightvideocut - leftvideocut);
      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);
      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }
      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");
      if ((resultxx == -1) || (newvideoizq == null) || (!FileUtils.fileExist(newvideoizq)))
      {
        newvideoizq = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoizq = newvideoizq;
            newvideoizq = null;
            Uri uri = Uri.parse(videoizq);
            try
            {
              videoviewizq.setVideoURI(uri);
              videoviewizq.requestFocus();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }
            videoviewizq.setOnPreparedListener(videoViewListenerizq);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoizq);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoizq = null;
          }
        }).show();
      }
    }
  }

  //asynctask crop der
  public class SubAsyncTaskVideoCropDer extends AsyncTask<Object, Object, Boolean>
  {
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {

      // Same crop steps as the izq task, on videoder and newvideoder, writing the same
      // VideoCropActivity statics.
      newvideoder = videoder.replaceFirst(EXTENSION, "_crop.mp4");

      Log.d("xxzz", "1 cropWidthx " + VideoCropActivity.cropWidthx + " cropHeightx " + VideoCropActivity.cropHeightx);
      Log.d("xxzz", "1 xx " + VideoCropActivity.xx + " yy " + VideoCropActivity.yy);

      if (VideoCropActivity.xx < 0)
      {
        VideoCropActivity.xx = 0;
      }
      if (VideoCropActivity.yy < 0)
      {
        VideoCropActivity.yy = 0;
      }

      if (VideoCropActivity.cropWidthx < 0)
      {
        VideoCropActivity.cropWidthx = VideoCropActivity.videowidth;
      }
      if (VideoCropActivity.cropHeightx < 0)
      {
        VideoCropActivity.cropHeightx = VideoCropActivity.videoheight;
      }

      // Scale the crop rectangle from screen coordinates to video pixels
      VideoCropActivity.xx = (VideoCropActivity.xx * VideoCropActivity.videowidth) / deviceWidth;
      VideoCropActivity.yy = (VideoCropActivity.yy * VideoCropActivity.videoheight) / deviceHeight;
      VideoCropActivity.cropWidthx = (VideoCropActivity.cropWidthx * VideoCropActivity.videowidth) / deviceWidth;
      VideoCropActivity.cropHeightx = (VideoCropActivity.cropHeightx * VideoCropActivity.videoheight) / deviceHeight;

      // The same limit as in the izq crop keeps the rectangle inside the frame after scaling.
      if (VideoCropActivity.xx + VideoCropActivity.cropWidthx > VideoCropActivity.videowidth)
      {
        VideoCropActivity.cropWidthx = VideoCropActivity.videowidth - VideoCropActivity.xx - 1;
      }
      if (VideoCropActivity.yy + VideoCropActivity.cropHeightx > VideoCropActivity.videoheight)
      {
        VideoCropActivity.cropHeightx = VideoCropActivity.videoheight - VideoCropActivity.yy - 1;
      }

      Log.d("xxzz", "2 cropWidthx " + VideoCropActivity.cropWidthx + " cropHeightx " + VideoCropActivity.cropHeightx);
      Log.d("xxzz", "2 xx " + VideoCropActivity.xx + " yy " + VideoCropActivity.yy);

      // The editor's return code for the der crop goes into the shared resultxx.
      resultxx = mVideoEditor.executeVideoFrameCrop(videoder, VideoCropActivity.cropWidthx, VideoCropActivity.cropHeightx, VideoCropActivity.xx, VideoCropActivity.yy, newvideoder, null);
      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);

      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }

      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");

      if ((resultxx == -1) || (newvideoder == null) || (!FileUtils.fileExist(newvideoder)))
      {
        newvideoder = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoder = newvideoder;
            newvideoder = null;
            Uri uri = Uri.parse(videoder);

            try
            {
              videoviewder.setVideoURI(uri);
              videoviewder.requestFocus();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }
            videoviewder.setOnPreparedListener(videoViewListenerder);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoder);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoder = null;
          }
        }).show();
      }
    }
  }

  //asynctask cut der
  public class SubAsyncTaskVideoCutDer extends AsyncTask<Object, Object, Boolean>
  {
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {

      // The output is the der source with _cut.mp4 in place of its extension.
      newvideoder = videoder.replaceFirst(EXTENSION, "_cut.mp4");
      // As for izq, the editor gets the start and the length rightvideocut - leftvideocut.
      resultxx = mVideoEditor.executeVideoCutOut(videoder, newvideoder, leftvideocut, rightvideocut - leftvideocut);
      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);

      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }
      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");

      if ((resultxx == -1) || (newvideoder == null) || (!FileUtils.fileExist(newvideoder)))
      {
        newvideoder = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoder = newvideoder;
            newvideoder = null;
            Uri uri = Uri.parse(videoder);
            try
            {
              videoviewder.setVideoURI(uri);
              videoviewder.requestFocus();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }
            videoviewder.setOnPreparedListener(videoViewListenerder);

            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoder);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoder = null;
          }
        }).show();
      }
    }
  }

  //asynctask audio add izq
  public class SubAsyncTaskAddAudioIzq extends AsyncTask<Object, Object, Boolean>
  {
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {
      newvideoizq = videoizq.replace("_noaudio", "");
      newvideoizq = videoizq.replaceFirst(EXTENSION, "_newaudio.mp4");
      // The output name is the izq source with _newaudio.mp4 in place of its extension, and the
      // editor binds audioizq into it.
      resultxx = mVideoEditor.executeVideoBindAudio(videoizq, audioizq, newvideoizq);

      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);

      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }
      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");

      if ((resultxx == -1) || (newvideoizq == null) || (!FileUtils.fileExist(newvideoizq)))
      {
        newvideoizq = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoizq = newvideoizq;
            newvideoizq = null;
            Uri uri = Uri.parse(videoizq);
            try
            {
              videoviewizq.setVideoURI(uri);
              videoviewizq.requestFocus();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }

            videoviewizq.setOnPreparedListener(videoViewListenerizq);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoizq);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoizq = null;
          }
        }).show();
      }
    }
  }

  //asynctask audio add der
  public class SubAsyncTaskAddAudioDer extends AsyncTask<Object, Object, Boolean>
  {
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {

      // Any _noaudio is stripped before the suffix is added, so clip_noaudio.mp4 becomes clip.mp4
      // and then clip_newaudio.mp4.
      newvideoder = videoder.replace("_noaudio", "");
      // The suffix replaces the extension of the already-stripped name.
      newvideoder = newvideoder.replaceFirst(EXTENSION, "_newaudio.mp4");

      resultxx = mVideoEditor.executeVideoBindAudio(videoder, audioder, newvideoder);

      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);

      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }

      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");

      if ((resultxx == -1) || (newvideoder == null) || (!FileUtils.fileExist(newvideoder)))
      {
        newvideoder = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoder = newvideoder;
            newvideoder = null;
            Uri uri = Uri.parse(videoder);
            try
            {
              videoviewder.setVideoURI(uri);
              videoviewder.requestFocus();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }
            videoviewder.setOnPreparedListener(videoViewListenerder);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoder);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoder = null;
          }
        }).show();
      }
    }
  }

  //asynctask delete audio izq
  public class SubAsyncTaskDeleteAudioIzq extends AsyncTask<Object, Object, Boolean>
  {
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {

      // The output is the source with _noaudio.mp4 in place of its extension, so a.mp4 becomes
      // a_noaudio.mp4.
      newvideoizq = videoizq.replaceFirst(EXTENSION, "_noaudio.mp4");
      // The editor writes an audio-free copy, and its code goes into resultxx.
      resultxx = mVideoEditor.executeDeleteAudio(videoizq, newvideoizq);

      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);

      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }

      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");

      if ((resultxx == -1) || (newvideoizq == null) || (!FileUtils.fileExist(newvideoizq)))
      {
        newvideoizq = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoizq = newvideoizq;
            newvideoizq = null;
            Uri uri = Uri.parse(videoizq);
            try
            {
              videoviewizq.setVideoURI(uri);
              videoviewizq.requestFocus();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }
            videoviewizq.setOnPreparedListener(videoViewListenerizq);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoizq);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoizq = null;
          }
        }).show();
      }
    }
  }

  //asynctask delete audio der
  public class SubAsyncTaskDeleteAudioDer extends AsyncTask<Object, Object, Boolean>
  {
    @Override
    protected void onPreExecute()
    {
      mProgressDialog = new ProgressDialog(MainActivity.this);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setMessage(getResources().getString(R.string.pleasewait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      tvProgressHint.setText(getResources().getString(R.string.pleasewait));
      super.onPreExecute();
    }

    @Override
    protected synchronized Boolean doInBackground(Object... params)
    {
      // The output is the der source with _noaudio.mp4 in place of its extension; the der
      // add-audio task strips that suffix again later.
      newvideoder = videoder.replaceFirst(EXTENSION, "_noaudio.mp4");
      resultxx = mVideoEditor.executeDeleteAudio(videoder, newvideoder);
      return null;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);
      if (mProgressDialog != null)
      {
        mProgressDialog.cancel();
        mProgressDialog = null;
        tvProgressHint.setText("");
      }
      tvProgressHint.setText("");
      Log.d("xxzz", "onpost-------------------end");
      // The same three checks as in every task decide between the error toast and the reload
      // offer.
      if ((resultxx == -1) || (newvideoder == null) || (!FileUtils.fileExist(newvideoder)))
      {
        newvideoder = null;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.errorinconversion), Toast.LENGTH_LONG).show();
        return;
      }
      else
      {
        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.conversionsuccesful)).setMessage(getResources().getString(R.string.wantreloadvideo)).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            videoder = newvideoder;
            newvideoder = null;
            Uri uri = Uri.parse(videoder);
            try
            {
              videoviewder.setVideoURI(uri);
              videoviewder.requestFocus();
            }
            catch (Exception e)
            {
              Log.e("xxzz error", e.getMessage());
              e.printStackTrace();
            }
            videoviewder.setOnPreparedListener(videoViewListenerder);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
              long total = 0;
              metaRetriever.setDataSource(videoder);
              String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              metaRetriever.release();
              long dur = Long.parseLong(duration);
              long seconds = (dur % 60000) / 1000;
              long minutes = (dur / 60000);
              total = (minutes * 60) + seconds;
              Log.d("xxzz", "Duraiton " + total);
            }
            catch (Exception e)
            {
            }

          }
        }).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            newvideoder = null;
          }
        }).show();
      }
    }
  }
}
