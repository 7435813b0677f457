/*
 * Drives the editing actions from the main screen on small clips, first in the left pane and then
 * in the right, and checks the file each one writes: its name, its streams and its length or size
 * as ffprobe reports them. Adding and removing audio go through an audio menu item and a confirm
 * dialog. Cut and crop open their own screen, set the range by drag or touch and come back.
 * Joining uses the clips of both panes, and the last test makes the conversion fail to check what
 * the screen keeps.
 */
package com.nordelor.maxivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import ua.com.nordelor.androidfilebrowser.FileBrowserActivity;

/** Each edit runs Debian's ffmpeg through the editor replacement; its result is read back with ffprobe. */
public class EditTest extends AppTestBase
{
  /**
   * Parses the format duration that probe reads as a double, so the tests compare lengths in
   * seconds within a tolerance.
   */
  private static double seconds(File video) throws Exception
  {
    return Double.parseDouble(probe(video, "format=duration"));
  }

  @Test
  public void addAudioGivesTheVideoTheChosenSound() throws Exception
  {
    // A 3-second 440 Hz tone made by ffmpeg's lavfi source. The 2-second check below shows that
    // the result keeps the video's length rather than the tone's.
    run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440", "-t", "3", new File(storage, "tone.m4a").getPath());
    for (boolean left : new boolean[] { true, false })
    {
      // The right pane's task drops an earlier "_noaudio" from the name.
      load(left, video(left ? "a.mp4" : "b_noaudio.mp4", "320x240", 2, false), 320, 240);
      // Menu item 0 of a pane's audio icon adds sound, and item 1 removes it.
      chooseItem(left ? R.id.audioizq : R.id.audioder, 0);
      FileBrowserActivity browser = started(FileBrowserActivity.class);
      choose(browser, R.id.fileListView, "tone.m4a");
      returnFrom(browser);
      AlertDialog confirm = latest();
      // The edit starts only once the confirm dialog's positive button is pressed.
      confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

      File result = edited(left, confirm);
      // For example, b_noaudio.mp4 gives b_newaudio.mp4 and a.mp4 gives a_newaudio.mp4.
      assertEquals(left ? "a_newaudio.mp4" : "b_newaudio.mp4", result.getName());
      // probe joins the codec types in stream order, so this asks for exactly one video stream
      // followed by one audio stream.
      assertEquals("video audio", probe(result, "stream=codec_type"));
      assertEquals(2, seconds(result), 0.2);
    }
  }

  @Test
  public void removeAudioLeavesThePictureAlone() throws Exception
  {
    for (boolean left : new boolean[] { true, false })
    {
      load(left, video("b.mp4", "320x240", 2, true), 320, 240);
      chooseItem(left ? R.id.audioizq : R.id.audioder, 1);
      AlertDialog confirm = latest();
      confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

      File result = edited(left, confirm);
      assertEquals("b_noaudio.mp4", result.getName());
      // With the sound removed, a single video stream is left.
      assertEquals("video", probe(result, "stream=codec_type"));
    }
  }

  @Test
  public void cutKeepsFromStartToEndAndShowsItsProgress() throws Exception
  {
    // The hint view is watched before both cuts run, so every text it shows during them is
    // collected for the checks at the end.
    List<String> hints = shown((TextView) main.findViewById(R.id.id_video_edit_progress_hint));
    File clip = video("c.mp4", "320x240", 4, true);
    for (boolean left : new boolean[] { true, false })
    {
      load(left, clip, 320, 240);
      VideoCutActivity cut = open(left, 0, VideoCutActivity.class);
      // Gives the cut screen's player a 4000 ms duration, matching the 4-second clip, so the track
      // view has a length to map the drag onto.
      prepare((VideoView) cut.findViewById(R.id.cutVideoView), clip.getPath(), 320, 240, 4000);
      drag(cut.findViewById(R.id.cutVideoTrackView), 300, 220);
      cut.onOptionsItemSelected(new RoboMenuItem(R.id.action_start));
      // action_start marks the dragged position as the start, and action_cut then keeps about 3 of
      // the 4 seconds, as checked below.
      cut.onOptionsItemSelected(new RoboMenuItem(R.id.action_cut));
      AlertDialog before = latest();
      returnFrom(cut);

      File result = edited(left, before);
      assertEquals("c_cut.mp4", result.getName());
      assertEquals(3, seconds(result), 0.2);
    }
    // For example, the pleasewait text followed by " 37%"; any whole percentage matches.
    String progress = main.getString(R.string.pleasewait) + " \\d+%";
    assertTrue(hints.toString(), hints.stream().anyMatch(hint -> hint.matches(progress)));
    // The last text the hint shows is empty, so the progress is cleared after the final cut.
    assertEquals("", hints.get(hints.size() - 1));
  }

  @Test
  public void cropKeepsTheChosenAreaEvenWhereItsSideIsOdd() throws Exception
  {
    File clip = video("d.mp4", "320x240", 1, false);
    for (boolean left : new boolean[] { true, false })
    {
      load(left, clip, 320, 240);
      VideoCropActivity crop = open(left, 1, VideoCropActivity.class);

      // Dragged past the right edge: the task stops the width at 320 - 100 - 1 = 219, encoded as 218.
      View window = crop.getWindow().getDecorView();
      // Subtracting the crop screen's height from the device height gives its top, so the y values
      // below fall 20 and 100 px into it.
      int top = MainActivity.deviceHeight - crop.findViewById(R.id.cropVideoActivity).getHeight();
      touch(window, MotionEvent.ACTION_DOWN, 100, top + 20);
      // x = 400 is past the clip's 320 px width, which is the case the comment above traces.
      touch(window, MotionEvent.ACTION_MOVE, 400, top + 100);
      crop.onOptionsItemSelected(new RoboMenuItem(R.id.action_crop));
      AlertDialog before = latest();
      returnFrom(crop);

      File result = edited(left, before);
      assertEquals("d_crop.mp4", result.getName());
      // probe prints width then height, separated by a space.
      assertEquals("218 40", probe(result, "stream=width,height"));
    }
  }

  @Test
  public void joinPutsBothVideosInTheLeftPane() throws Exception
  {
    load(true, video("e.mp4", "320x240", 2, true), 320, 240);
    chooseItem(R.id.concatvideos, 0);
    // With only the left pane loaded, joining shows this toast and starts no edit.
    assertEquals(main.getString(R.string.select2videos), ShadowToast.getTextOfLatestToast());

    load(false, video("f.mp4", "320x240", 3, true), 320, 240);
    chooseItem(R.id.concatvideos, 0);
    File result = edited(true, latest());
    assertEquals("e_concat.mp4", result.getName());
    // 2 s from e.mp4 plus 3 s from f.mp4 gives 5 s, with a wider tolerance for the two joined
    // parts.
    assertEquals(5, seconds(result), 0.3);
    // After the join the right pane's video is stopped, and the result goes to the left pane.
    assertEquals(ShadowVideoView.STOP, shadowOf(pane(false)).getCurrentVideoState());
  }

  @Test
  public void failedEditSaysSoAndKeepsThePane() throws Exception
  {
    File broken = clip("broken.mp4");
    load(true, broken, 320, 240);
    chooseItem(R.id.audioizq, 1);
    AlertDialog confirm = latest();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // Waits until the latest toast is the conversion error, since the failure is reported only
    // after ffmpeg has run.
    idleUntil(() -> main.getString(R.string.errorinconversion).equals(ShadowToast.getTextOfLatestToast()));
    // No dialog newer than the confirm is shown, so nothing like the successful edits' follow-up
    // appears.
    assertSame(confirm, latest());
    assertEquals(broken.getPath(), MainActivity.videoizq);
    // Both the static path and the pane still hold the broken file.
    assertEquals(broken.getPath(), shadowOf(pane(true)).getVideoURIString());
  }
}
