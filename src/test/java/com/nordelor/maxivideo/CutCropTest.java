package com.nordelor.maxivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class CutCropTest extends AppTestBase
{
  @Test
  public void cutScreenReturnsTheDraggedStartAndEndInSeconds() throws Exception
  {
    File clip = clip("clip.mp4");
    load(false, clip, 320, 240);
    VideoCutActivity cut = open(false, 0, VideoCutActivity.class);
    VideoView preview = (VideoView) cut.findViewById(R.id.cutVideoView);
    View track = cut.findViewById(R.id.cutVideoTrackView);
    assertEquals(clip.getPath(), shadowOf(preview).getVideoURIString());
    // The preview is told the clip lasts 8000 ms; the clip itself is empty.
    prepare(preview, clip.getPath(), 320, 240, 8000);

    // The 320 px track spans the 8 s video: dragging it 80 px left puts the anchor at 2 s.
    drag(track, 300, 220);
    assertEquals(2000, preview.getCurrentPosition());
    assertEquals(ShadowVideoView.START, shadowOf(preview).getCurrentVideoState());
    // Menu actions are invoked directly, with no menu shown.
    cut.onOptionsItemSelected(new RoboMenuItem(R.id.action_start));
    // Another 160 px left moves the track's left edge to -240 of 320, which is 6000 ms, returned
    // as 6.
    drag(track, 300, 140);
    cut.onOptionsItemSelected(new RoboMenuItem(R.id.action_end));
    cut.onOptionsItemSelected(new RoboMenuItem(R.id.action_cut));
    assertTrue(cut.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
    assertEquals(2, shadowOf(cut).getResultIntent().getIntExtra("leftvideocut", -1));
    assertEquals(6, shadowOf(cut).getResultIntent().getIntExtra("rightvideocut", -1));

    // Unset, the cut runs from the start to the video's length; cancel returns nothing.
    cut = open(false, 0, VideoCutActivity.class);
    prepare((VideoView) cut.findViewById(R.id.cutVideoView), clip.getPath(), 320, 240, 8000);
    cut.onOptionsItemSelected(new RoboMenuItem(R.id.action_cut));
    assertEquals(0, shadowOf(cut).getResultIntent().getIntExtra("leftvideocut", -1));
    assertEquals(8, shadowOf(cut).getResultIntent().getIntExtra("rightvideocut", -1));
    cut = open(false, 0, VideoCutActivity.class);
    cut.onOptionsItemSelected(new RoboMenuItem(R.id.action_cancel));
    assertTrue(cut.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(cut).getResultCode());
    assertNull(shadowOf(cut).getResultIntent());
  }

  @Test
  public void trackStopsWithTheAnchorOnTheVideo() throws Exception
  {
    File clip = clip("clip.mp4");
    load(true, clip, 320, 240);
    VideoCropActivity crop = open(true, 1, VideoCropActivity.class);
    VideoView preview = (VideoView) crop.findViewById(R.id.cropVideoView);
    View track = crop.findViewById(R.id.cropVideoTrackView);
    prepare(preview, clip.getPath(), 320, 240, 8000);

    // Before the start the track cannot go right, past the end it cannot go left.
    drag(track, 100, 250);
    // Dragging 150 px right stops with the video's start under the anchor, at 0 ms.
    assertEquals(0, preview.getCurrentPosition());
    drag(track, 300, 100);
    // Dragging 200 px left gives 200 of 320 px, which is 5000 ms.
    assertEquals(5000, preview.getCurrentPosition());
    drag(track, 300, -900);
    // Dragging 1200 px left stops at -320, the video's 8000 ms end.
    assertEquals(8000, preview.getCurrentPosition());
  }

  /** Crops the pane's video through the crop screen and waits for the crop task, which fails on the empty clip. */
  private void runCrop(VideoCropActivity crop, int action)
  {
    crop.onOptionsItemSelected(new RoboMenuItem(action));
    returnFrom(crop);
    try
    {
      idleUntil(() -> main.getString(R.string.errorinconversion).equals(ShadowToast.getTextOfLatestToast()));
    }
    catch (InterruptedException e)
    {
      throw new AssertionError(e);
    }
    // Reset, so the next wait cannot match this toast.
    ShadowToast.reset();
  }

  private static void assertArea(int x, int y, int width, int height)
  {
    // Compared as one string, so a failure shows all four values.
    assertEquals(x + "," + y + " " + width + "x" + height, VideoCropActivity.xx + "," + VideoCropActivity.yy + " " + VideoCropActivity.cropWidthx + "x" + VideoCropActivity.cropHeightx);
  }

  @Test
  public void cropScreenGivesTheDraggedAreaOrAPresetHalf() throws Exception
  {
    File clip = clip("clip.mp4");
    // Both panes load the same empty clip, each with its own reported size.
    load(true, clip, 640, 940);
    load(false, clip, 640, 480);

    // A dragged rectangle, in the screen's frame, scaled to the 640x940 video: twice the 320x470 screen.
    VideoCropActivity crop = open(true, 1, VideoCropActivity.class);
    // top is the height above the crop area, so these y values fall inside it. The decor view
    // takes window coordinates.
    int top = MainActivity.deviceHeight - crop.findViewById(R.id.cropVideoActivity).getHeight();
    touch(crop.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 40, top + 50);
    touch(crop.getWindow().getDecorView(), MotionEvent.ACTION_MOVE, 200, top + 150);
    touch(crop.getWindow().getDecorView(), MotionEvent.ACTION_UP, 200, top + 150);
    assertTrue(visible(crop.moverlayxx));
    runCrop(crop, R.id.action_crop);
    // From (40,50) to (200,150) is 160x100 at 40,50, which doubles to 320x200 at 80,100.
    assertArea(80, 100, 320, 200);

    // Dragged up and left, the area runs from where the finger stops to where it pressed.
    crop = open(true, 1, VideoCropActivity.class);
    touch(crop.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 200, top + 150);
    touch(crop.getWindow().getDecorView(), MotionEvent.ACTION_MOVE, 40, top + 50);
    // No ACTION_UP is sent: the move alone sets the area.
    runCrop(crop, R.id.action_crop);
    assertArea(80, 100, 320, 200);

    // The presets take that half of each pane's own video.
    runCrop(open(true, 1, VideoCropActivity.class), R.id.action_top);
    // Half of 940 is 470; half of the right pane's 480 is 240.
    assertArea(0, 0, 640, 470);
    runCrop(open(false, 1, VideoCropActivity.class), R.id.action_bottom);
    assertArea(0, 240, 640, 240);
    runCrop(open(false, 1, VideoCropActivity.class), R.id.action_left);
    assertArea(0, 0, 320, 480);
    runCrop(open(false, 1, VideoCropActivity.class), R.id.action_right);
    assertArea(320, 0, 320, 480);

    // No area chosen on this screen, whatever the last one chose: it stays and asks for one.
    crop = open(false, 1, VideoCropActivity.class);
    crop.onOptionsItemSelected(new RoboMenuItem(R.id.action_crop));
    assertFalse(crop.isFinishing());
    assertEquals(main.getString(R.string.selectarea), ShadowToast.getTextOfLatestToast());
    crop.onOptionsItemSelected(new RoboMenuItem(R.id.action_finish));
    // Finishing without an area sends the main screen a result it answers with noresults.
    returnFrom(crop);
    assertEquals(main.getString(R.string.noresults), ShadowToast.getTextOfLatestToast());
  }
}
