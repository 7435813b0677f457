/*
 * Checks the picture-to-video action. The picker reached from a pane's picture icon ticks chosen
 * files and sets 2 seconds a slide. The pictures are first cached as 800x480 JPEG frames, and the
 * video is then built from that cache with one 2-second slide per picture. The second test covers
 * a file that is no picture, and a cache folder that cannot be made.
 */
package com.nordelor.maxivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import com.laowch.imagepicker.ImagePickerActivity;

/** The cached frames are real JPEGs only in the host's native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest extends AppTestBase
{
  /** Ticks the pictures in the picker opened from a pane's picture icon and sets 2 seconds a slide. */
  private void choosePictures(boolean left, String... pictures)
  {
    chooseItem(left ? R.id.pictureizq : R.id.pictureder, 0);
    ImagePickerActivity picker = started(ImagePickerActivity.class);
    ViewGroup content = (ViewGroup) shadowOf(picker).getContentView();
    // In the picker's content view, child 1 is the list of pictures and child 0 is the button
    // clicked below to confirm.
    ListView list = (ListView) content.getChildAt(1);
    for (String picture : pictures)
    {
      for (int i = 0; i < list.getCount(); i++)
      {
        // Matching is by the end of each row's text, so every row whose text ends with the name
        // gets ticked.
        if (list.getItemAtPosition(i).toString().endsWith(picture))
        {
          list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
      }
    }
    content.getChildAt(0).performClick();
    returnFrom(picker);

    // The seconds picker shows only once pictures have been returned.
    assertTrue(visible(main.findViewById(R.id.numberpickerx)));
    ((NumberPicker) main.findViewById(R.id.numberPicker1)).setValue(2);
  }

  @Test
  public void picturesBecomeAVideoShowingEachForTheChosenSeconds() throws Exception
  {
    String[] pictures = { "one.png", "two.jpg", "three.jpeg" };
    for (String picture : pictures)
    {
      // One orange 640x360 frame is written per file, and ffmpeg picks the image format from each
      // extension.
      run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=orange:s=640x360", "-frames:v", "1", new File(storage, picture).getPath());
    }

    for (boolean left : new boolean[] { true, false })
    {
      choosePictures(left, pictures);
      AlertDialog before = latest();
      click(R.id.button1);

      // The first cached frame is 800x480 although the picture is 640x360, so pictures are
      // stretched to that size rather than kept at their own.
      assertEquals("800 480", probe(new File(storage, "MaxiVideo/imgCache/rdr_000.jpeg"), "stream=width,height"));
      File result = edited(left, before);
      assertEquals("800 480", probe(result, "stream=width,height"));
      // 3 pictures × 2 s gives 6 s.
      assertEquals(6, Double.parseDouble(probe(result, "format=duration")), 0.2);
    }
  }

  @Test
  public void unreadablePictureShowsTheIconAndNoCacheFolderMakesNoVideo() throws Exception
  {
    // Named as a picture but none: its slide is the app's icon, stretched as the others are.
    Files.write(new File(storage, "notapicture.jpg").toPath(), "text".getBytes(StandardCharsets.UTF_8));
    choosePictures(true, "notapicture.jpg");
    AlertDialog before = latest();
    click(R.id.button1);
    File result = edited(true, before);
    assertEquals("800 480", probe(result, "stream=width,height"));
    // One slide of 2 s.
    assertEquals(2, Double.parseDouble(probe(result, "format=duration")), 0.2);

    // A file where the cache folder goes: the screen stays, with no video and no hint.
    File cache = new File(storage, "MaxiVideo/imgCache");
    // The frames are deleted first, because File.delete fails on a folder that is not empty. Only
    // then can the folder be swapped for a plain file.
    for (File frame : cache.listFiles())
    {
      assertTrue(frame.delete());
    }
    assertTrue(cache.delete() && cache.createNewFile());
    choosePictures(false, "notapicture.jpg");
    before = latest();
    click(R.id.button1);
    assertSame(before, latest());
    assertEquals("", ((TextView) main.findViewById(R.id.id_video_edit_progress_hint)).getText().toString());
    // The right pane was never loaded, and it gets no video.
    assertNull(MainActivity.videoder);
  }
}
