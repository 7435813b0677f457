/*
 * Checks the file browser as opened from the main screen. A picked video is loaded into a pane,
 * and backing out leaves the pane unchanged. Sharing starts in the MaxiVideo folder and sends the
 * chosen file through a chooser. What is listed depends on whether a video or an audio file was
 * asked for, or whether the browser was opened for sharing.
 */
package com.nordelor.maxivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ua.com.nordelor.androidfilebrowser.FileBrowserActivity;

public class FileBrowserTest extends AppTestBase
{
  @Test
  public void pickedVideoPlaysInEachPane() throws Exception
  {
    File clip = clip("clip.mp4");
    for (boolean left : new boolean[] { true, false })
    {
      VideoView pane = pane(left);
      // load hands back the player the pane was given, and the assertions below show that it is
      // kept in the pane's static field next to the path and size.
      MediaPlayer player = load(left, clip, 320, 240);
      assertEquals(clip.getPath(), left ? MainActivity.videoizq : MainActivity.videoder);
      assertEquals(clip.getPath(), shadowOf(pane).getVideoURIString());
      assertSame(player, left ? MainActivity.mediaplayervideoizq : MainActivity.mediaplayervideoder);
      assertEquals(320, left ? MainActivity.videoizqwidth : MainActivity.videoderwidth);
      assertEquals(240, left ? MainActivity.videoizqheight : MainActivity.videoderheight);

      click(left ? R.id.folderizq : R.id.folderder);
      FileBrowserActivity browser = started(FileBrowserActivity.class);
      // Backing out returns no file, which gives the noresults toast and leaves the loaded clip in
      // the pane.
      browser.onBackPressed();
      returnFrom(browser);
      assertEquals(main.getString(R.string.noresults), ShadowToast.getTextOfLatestToast());
      assertEquals(clip.getPath(), shadowOf(pane).getVideoURIString());
    }
  }

  @Test
  public void shareStartsInMaxiVideoAndSharesThePickedFile() throws Exception
  {
    File result = clip("MaxiVideo/clip_cut.mp4");
    click(R.id.sharexxx);
    FileBrowserActivity browser = started(FileBrowserActivity.class);
    // The browser's title is the folder it lists, here the parent of clip_cut.mp4, that is
    // storage/MaxiVideo.
    assertEquals(result.getParent(), browser.getTitle().toString());
    choose(browser, R.id.fileListView, "clip_cut.mp4");
    returnFrom(browser);

    Intent chooser = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Uri.parse("file://" + result.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void browserListsFoldersAndTheFilesTheMainScreenAskedFor() throws Exception
  {
    clip("films/a.mp4");
    clip("films/b.MP3");
    clip("films/BEACH.MP4");
    clip("films/c.txt");
    new File(storage, "films/sub").mkdirs();
    File films = new File(storage, "films");

    // A video pick lists names ending in ".mp4" as written only; an empty folder says so, and ".." goes up again.
    click(R.id.folderizq);
    FileBrowserActivity browser = started(FileBrowserActivity.class);
    choose(browser, R.id.fileListView, "films");
    // a.mp4 stays, while b.MP3, BEACH.MP4 and c.txt drop out. The folder sub is listed among the
    // files, after "..".
    assertEquals(Arrays.asList("..", "a.mp4", "sub"), rows(browser, R.id.fileListView));
    choose(browser, R.id.fileListView, "sub");
    assertEquals(Arrays.asList("..", "Directory is empty"), rows(browser, R.id.fileListView));
    choose(browser, R.id.fileListView, "..");
    assertEquals(films.getPath(), browser.getTitle().toString());

    // An audio pick lists sound files only.
    load(true, clip("clip.mp4"), 320, 240);
    chooseItem(R.id.audioizq, 0);
    browser = started(FileBrowserActivity.class);
    choose(browser, R.id.fileListView, "films");
    // b.MP3 is listed despite its capital extension, and none of the video or text files is.
    assertEquals(Arrays.asList("..", "b.MP3", "sub"), rows(browser, R.id.fileListView));

    // Sharing lists every file, whatever was picked before.
    click(R.id.sharexxx);
    browser = started(FileBrowserActivity.class);
    // Since sharing opens in storage/MaxiVideo, ".." leads up to storage before films can be
    // entered.
    choose(browser, R.id.fileListView, "..");
    choose(browser, R.id.fileListView, "films");
    // The order ignores case: "b.mp3" sorts before "beach.mp4" because '.' comes before 'e'. A
    // case-sensitive sort would put BEACH.MP4 before a.mp4.
    assertEquals(Arrays.asList("..", "a.mp4", "b.MP3", "BEACH.MP4", "c.txt", "sub"), rows(browser, R.id.fileListView));
  }
}
