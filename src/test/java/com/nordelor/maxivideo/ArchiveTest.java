/*
 * Exercises the archive screen against a local server that serves a fresh copy of the catalogue
 * folder for each test. Each test opens the screen from a main-screen icon, then drives searches,
 * picks and downloads through the list rows, waiting after every step that reloads the list.
 * Downloads are checked byte for byte against the catalogue and against the pane's video path.
 * Failure cases come from deleting catalogue files or overwriting the screen's static item names
 * mid-test.
 */
package com.nordelor.maxivideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import archiveserver.ArchiveServer;
import ua.com.nordelor.androidfilebrowser.IceActivity;

/** The archive browser against the archive stand-in, serving a copy of the shipped catalogue. */
public class ArchiveTest extends AppTestBase
{
  /**
   * Each test gets its own copy, so the deletions and renames below never reach the shipped folder
   * or the next test.
   */
  @Rule
  public TemporaryFolder temporary = new TemporaryFolder();
  private File catalogue;
  private ArchiveServer server;

  @Before
  public void startServer() throws Exception
  {
    catalogue = temporary.newFolder("catalogue");
    Path shipped = Paths.get("stubs/archiveserver/catalogue");
    try (Stream<Path> files = Files.walk(shipped))
    {
      // Files.walk visits a folder before its contents, so each folder is created (copying a
      // directory makes an empty one) before its files are copied into it.
      for (Path file : (Iterable<Path>) files::iterator)
      {
        // The walk's root maps to the catalogue folder itself, which newFolder already made;
        // REPLACE_EXISTING keeps that copy from throwing.
        Files.copy(file, catalogue.toPath().resolve(shipped.relativize(file).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      }
    }
    server = new ArchiveServer(catalogue);
    server.start();
    server.useAsProxy();
  }

  @After
  public void stopServer()
  {
    // Stopped after every test, so the next test's server starts fresh.
    server.stop();
  }

  /** Waits until the archive browser has its list. */
  private static void listed(IceActivity ice) throws InterruptedException
  {
    // The progress view going GONE marks a loaded list; idleUntil fails the test after 60 s.
    idleUntil(() -> ice.findViewById(R.id.progressdownload).getVisibility() == View.GONE);
  }

  private static void search(IceActivity ice, String term) throws InterruptedException
  {
    ((EditText) ice.findViewById(R.id.search_text)).setText(term);
    ice.findViewById(R.id.searchbtn).performClick();
    listed(ice);
  }

  private IceActivity openArchive(int icon) throws InterruptedException
  {
    click(icon);
    IceActivity ice = started(IceActivity.class);
    listed(ice);
    return ice;
  }

  @Test
  public void downloadedArchiveVideoPlaysInEachPane() throws Exception
  {
    // Each row holds the search term (empty keeps the default list), the title to pick, the
    // catalogue folder and the file name.
    String[][] picks = { { "ocean", "Ocean waves", "ocean_waves", "waves.mp4" }, { "", "Funny cat", "funny_cat_clip", "cat.mp4" } };
    for (int side = 0; side < 2; side++)
    {
      boolean left = side == 0;
      IceActivity ice = openArchive(left ? R.id.internetizq : R.id.internetder);
      // The default list is the "funny" search, less the item whose title is blocked.
      assertEquals(Arrays.asList("Funny cat A short funny clip of a cat at play"), rows(ice, R.id.fileListView));

      String[] pick = picks[side];
      if (!pick[0].isEmpty())
      {
        search(ice, pick[0]);
      }
      choose(ice, R.id.fileListView, pick[1]);
      listed(ice);
      // Picking a title reloads the list as one download row naming the file and its length.
      assertEquals(Arrays.asList(ice.getString(R.string.download) + " " + pick[3] + " Lenght: 2.00 secs"), rows(ice, R.id.fileListView));

      // Registered before the download starts so every progress text is caught.
      List<String> progress = shown((TextView) ice.findViewById(R.id.progressdownload));
      choose(ice, R.id.fileListView, ice.getString(R.string.download));
      // The screen finishes by itself once the file is saved.
      idleUntil(ice::isFinishing);
      assertTrue(progress.toString(), progress.contains("Downloading ... 100 %"));
      returnFrom(ice);

      // The download lands in MaxiVideo under storage with the archive's file name, and the pane
      // plays that path.
      File saved = new File(storage, "MaxiVideo/" + pick[3]);
      assertEquals(saved.getPath(), left ? MainActivity.videoizq : MainActivity.videoder);
      assertEquals(saved.getPath(), shadowOf(pane(left)).getVideoURIString());
      assertArrayEquals(Files.readAllBytes(new File(catalogue, pick[2] + "/" + pick[3]).toPath()), Files.readAllBytes(saved.toPath()));
    }
  }

  @Test
  public void archiveVideoNamedInCapitalsIsEditedIntoANewFile() throws Exception
  {
    // The archive keeps a file's own name, here in capitals; the edit must not write over it.
    Files.move(new File(catalogue, "funny_cat_clip/cat.mp4").toPath(), new File(catalogue, "funny_cat_clip/CAT.MP4").toPath());
    IceActivity ice = openArchive(R.id.internetizq);
    choose(ice, R.id.fileListView, "Funny cat");
    listed(ice);
    // The row is found by prefix, so this also checks that the capitalised name is listed
    // unchanged.
    choose(ice, R.id.fileListView, ice.getString(R.string.download) + " CAT.MP4");
    idleUntil(ice::isFinishing);
    returnFrom(ice);

    File saved = new File(storage, "MaxiVideo/CAT.MP4");
    byte[] original = Files.readAllBytes(saved.toPath());
    prepare(pane(true), saved.getPath(), 320, 240, 0);
    // Item 1 of the audio dialog, confirmed, yields a video-only file with a new name.
    chooseItem(R.id.audioizq, 1);
    AlertDialog confirm = latest();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    File result = edited(true, confirm);
    assertEquals("CAT_noaudio.mp4", result.getName());
    assertEquals("video", probe(result, "stream=codec_type"));
    // The downloaded source must be byte-identical after the edit.
    assertArrayEquals(original, Files.readAllBytes(saved.toPath()));
  }

  @Test
  public void archiveRefusesBlockedTermsAndSaysWhatItFinds() throws Exception
  {
    IceActivity ice = openArchive(R.id.internetizq);
    search(ice, "Naked");
    assertEquals("Content not allowed", ShadowToast.getTextOfLatestToast());

    search(ice, "zebra");
    assertEquals(Arrays.asList("Directory is empty"), rows(ice, R.id.fileListView));

    // An item gone from the server answers 404.
    search(ice, "ocean");
    // The item stays listed from the search above; Files.delete refuses a non-empty folder, so the
    // files go first.
    assertTrue(Files.deleteIfExists(new File(catalogue, "ocean_waves/waves.mp4").toPath()));
    Files.delete(new File(catalogue, "ocean_waves/item.txt").toPath());
    Files.delete(new File(catalogue, "ocean_waves").toPath());
    choose(ice, R.id.fileListView, "Ocean waves");
    listed(ice);
    assertEquals(ice.getString(R.string.noresults), ShadowToast.getTextOfLatestToast());

    ice.findViewById(R.id.exitbtn).performClick();
    assertTrue(ice.isFinishing());
  }

  @Test
  public void downloadNamedOutsideMaxiVideoIsRefused() throws Exception
  {
    IceActivity ice = openArchive(R.id.internetizq);
    choose(ice, R.id.fileListView, "Funny cat");
    listed(ice);
    // As if the server had named its file so.
    IceActivity.itemsidentifier[0] = "../escaped.mp4";
    choose(ice, R.id.fileListView, ice.getString(R.string.download));
    assertEquals(ice.getString(R.string.downloadfailed), ShadowToast.getTextOfLatestToast());
    // A refused download keeps the screen open and writes nothing outside the storage folder.
    assertFalse(ice.isFinishing());
    assertFalse(new File(storage, "escaped.mp4").exists());
  }
}
