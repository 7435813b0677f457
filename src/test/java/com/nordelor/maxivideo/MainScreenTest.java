/*
 * Checks the main screen's layout and controls on the default phone screen, on a tablet screen and
 * in landscape. The panes are sized from the screen width, and repeat, settings and full screen
 * toggle their icons and state on each click. The volume and brightness bars reach the audio
 * manager and the system setting. The camera result is loaded into the pane it was asked from, and
 * a recreated activity restores each pane's video and position.
 */
package com.nordelor.maxivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class MainScreenTest extends AppTestBase
{
  /**
   * Returns the resource id that the view's background drawable was created from, which lets the
   * tests tell which icon a toggle shows.
   */
  private int icon(int viewId)
  {
    return shadowOf(main.findViewById(viewId).getBackground()).getCreatedFromResId();
  }

  @Test
  public void startShowsTwoSquarePanesWithTheSettingsHidden()
  {
    // A 320 px wide screen less 10, the 32 px margin and two 32 px icon columns.
    for (VideoView pane : new VideoView[] { MainActivity.videoviewizq, MainActivity.videoviewder })
    {
      // 320 - 10 - 32 - 2 × 32 = 214, and the height follows the width, which makes each pane
      // square.
      assertEquals(214, pane.getLayoutParams().width);
      assertEquals(214, pane.getLayoutParams().height);
    }
    assertFalse(visible(main.findViewById(R.id.volumelayout)));
    assertFalse(visible(main.findViewById(R.id.brightnesslayoutizq)));
    assertTrue(visible(main.findViewById(R.id.adView)));
    // Starting the screen creates the MaxiVideo folder in external storage.
    assertTrue(new File(storage, "MaxiVideo").isDirectory());
  }

  @Test
  @Config(qualifiers = "sw600dp-w600dp-h960dp")
  public void tabletKeepsTheWiderMargin()
  {
    // 600 - 10 - 90 - 64 = 436: on a 600 dp wide tablet the margin is 90 instead of 32.
    assertEquals(600 - 10 - 90 - 64, MainActivity.videoviewizq.getLayoutParams().width);
  }

  @Test
  public void repeatTogglesLoopingOnceAVideoIsLoaded() throws Exception
  {
    click(R.id.repeatder);
    // With no video loaded, repeat only shows this toast.
    assertEquals(main.getString(R.string.selectmusic), ShadowToast.getTextOfLatestToast());

    File clip = clip("clip.mp4");
    for (boolean left : new boolean[] { true, false })
    {
      int repeat = left ? R.id.repeatizq : R.id.repeatder;
      MediaPlayer player = load(left, clip, 320, 240);
      click(repeat);
      // Each click flips the loaded player's looping and swaps the icon to match.
      assertTrue(player.isLooping());
      assertEquals(R.drawable.repeaton, icon(repeat));
      click(repeat);
      assertFalse(player.isLooping());
      assertEquals(R.drawable.repeatoff, icon(repeat));
    }
  }

  @Test
  public void settingsShowTheVolumeAndBrightnessBars() throws Exception
  {
    click(R.id.volumetotal);
    assertTrue(visible(main.findViewById(R.id.volumelayout)));
    assertTrue(visible(main.findViewById(R.id.brightnesslayoutizq)));
    // The settings icon changes while the bars are shown and changes back when the second click
    // hides them.
    assertEquals(R.drawable.videosettingsquitar, icon(R.id.volumetotal));

    // The volume follows the bar only once a player exists.
    AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
    SeekBar volume = (SeekBar) main.findViewById(R.id.volumeSeekBar);
    volume.setProgress(1);
    // With no player yet, the bar's value does not reach the music stream.
    assertNotEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    load(false, clip("clip.mp4"), 320, 240);
    volume.setProgress(2);
    assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    // The brightness is written when the finger lifts, and never below 20.
    SeekBar brightness = (SeekBar) main.findViewById(R.id.brightnessBarizq);
    // 5 is raised to the floor of 20, while 128 passes unchanged. The window gets the same value
    // scaled to 0..1, so 20 / 255 ≈ 0.078 and 128 / 255 ≈ 0.502.
    for (int progress : new int[] { 5, 128 })
    {
      brightness.setProgress(progress);
      // The listener's stop-tracking call is made directly, because setProgress alone does not
      // trigger the write checked here.
      shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
      int expected = Math.max(20, progress);
      assertEquals(expected, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
      assertEquals(expected / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    click(R.id.volumetotal);
    assertFalse(visible(main.findViewById(R.id.volumelayout)));
    assertFalse(visible(main.findViewById(R.id.brightnesslayoutizq)));
    assertEquals(R.drawable.videosettings, icon(R.id.volumetotal));
  }

  /** Whether the view is shown and lies wholly inside the main screen's content view. */
  private boolean onScreen(View view)
  {
    // Both locations are in window coordinates, so the view lies inside when its four edges fall
    // within the content view's bounds. A zero width rejects views that were never laid out.
    View content = main.findViewById(android.R.id.content);
    int[] at = new int[2];
    int[] origin = new int[2];
    view.getLocationInWindow(at);
    content.getLocationInWindow(origin);
    return view.isShown() && view.getWidth() > 0 && at[0] >= origin[0] && at[1] >= origin[1]
        && at[0] + view.getWidth() <= origin[0] + content.getWidth() && at[1] + view.getHeight() <= origin[1] + content.getHeight();
  }

  @Test
  public void fullScreenFillsTheScreenAndComesBack()
  {
    View content = main.findViewById(android.R.id.content);
    for (boolean left : new boolean[] { true, false })
    {
      int full = left ? R.id.fullizq : R.id.fullder;
      VideoView pane = pane(left);
      VideoView other = pane(!left);

      click(full);
      // Lets the main looper run the layout work queued by the click before sizes are read.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(content.getMeasuredWidth(), pane.getMeasuredWidth());
      assertEquals(content.getMeasuredHeight(), pane.getMeasuredHeight());
      // The full-screen button must stay within the content view so that it can be pressed again
      // to leave full screen.
      assertTrue(onScreen(main.findViewById(full)));
      assertFalse(visible(other));
      assertFalse(visible(main.findViewById(R.id.concatvideos)));
      assertFalse(visible(main.findViewById(R.id.adView)));
      assertEquals(R.drawable.unfullscreen, icon(full));

      click(full);
      shadowOf(Looper.getMainLooper()).idle();
      // Leaving full screen brings back the square 214 px pane.
      assertEquals(214, pane.getWidth());
      assertEquals(214, pane.getHeight());
      assertTrue(onScreen(pane));
      assertTrue(visible(other));
      assertTrue(visible(main.findViewById(R.id.concatvideos)));
      assertTrue(visible(main.findViewById(R.id.adView)));
      assertEquals(R.drawable.fullscreen, icon(full));
    }
  }

  @Test
  @Config(qualifiers = "land")
  public void landscapeKeepsBothPanesAndEveryIconOnTheScreen()
  {
    // Runs the queued layout so that positions are measured in the landscape layout.
    shadowOf(Looper.getMainLooper()).idle();
    for (int id : new int[] { R.id.mpvizq, R.id.mpvder, R.id.volumetotal, R.id.concatvideos, R.id.sharexxx,
        R.id.folderizq, R.id.cameraizq, R.id.internetizq, R.id.audioizq, R.id.videoizq, R.id.pictureizq, R.id.repeatizq, R.id.fullizq,
        R.id.folderder, R.id.camerader, R.id.internetder, R.id.audioder, R.id.videoder, R.id.pictureder, R.id.repeatder, R.id.fullder })
    {
      // The resource entry name labels any icon that falls off the screen.
      assertTrue(main.getResources().getResourceEntryName(id), onScreen(main.findViewById(id)));
    }
  }

  /** The host's media store as a device runs it for an app that targets SDK 22: it takes the path it is given. */
  public static class LegacyMediaStore extends ContentProvider
  {
    public boolean onCreate()
    {
      return true;
    }

    public Uri insert(Uri uri, ContentValues values)
    {
      // Hands back the table Uri with id 1 appended and stores nothing.
      return ContentUris.withAppendedId(uri, 1);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
      // A query finds nothing; the methods below report no rows touched.
      return null;
    }

    public String getType(Uri uri)
    {
      return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
      return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
      return 0;
    }
  }

  @Test
  public void cameraRecordingIsLoadedIntoThePane()
  {
    // Registers the provider under the media store's authority, so the app's calls to the media
    // store reach it.
    Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    for (boolean left : new boolean[] { true, false })
    {
      click(left ? R.id.cameraizq : R.id.camerader);
      ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
      assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
      // The capture intent carries the Uri the recording is to be written to.
      assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

      // The camera is the host's device: it answers that the recording is made.
      shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
      String path = left ? MainActivity.videoizq : MainActivity.videoder;
      // Pattern.quote keeps the storage path literal. A match is, for example,
      // storage/MaxiVideo/video_result_file_1234.mp4.
      assertTrue(path, path.matches(Pattern.quote(storage + "/MaxiVideo/video_result_file_") + "\\d+\\.mp4"));
      assertEquals(path, shadowOf(pane(left)).getVideoURIString());
    }
  }

  @Test
  public void rotationKeepsEachPanesPositionAndStaysPaused() throws Exception
  {
    File clip = clip("clip.mp4");
    load(true, clip, 320, 240);
    load(false, clip, 320, 240);
    MainActivity.videoviewizq.seekTo(1500);
    MainActivity.videoviewder.seekTo(700);

    // recreate destroys and rebuilds the activity as a rotation does, so the static pane fields
    // are read again below from the new activity.
    controller.recreate();

    int[] positions = { 1500, 700 };
    VideoView[] panes = { MainActivity.videoviewizq, MainActivity.videoviewder };
    for (int i = 0; i < 2; i++)
    {
      assertEquals(clip.getPath(), shadowOf(panes[i]).getVideoURIString());
      assertEquals(positions[i], panes[i].getCurrentPosition());
      // Preparing the restored pane lets the app act on it, and the pane is then paused at its
      // position instead of playing.
      prepare(panes[i], clip.getPath(), 320, 240, 3000);
      assertEquals(ShadowVideoView.PAUSE, shadowOf(panes[i]).getCurrentVideoState());
    }
  }
}
