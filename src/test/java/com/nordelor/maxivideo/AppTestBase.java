package com.nordelor.maxivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import ua.com.nordelor.androidfilebrowser.FileBrowserActivity;

/**
 * Starts the main screen as the app's host does and drives it the way a user does: touching its
 * icons, answering the screens it opens and handing their results back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
  protected ActivityController<MainActivity> controller;
  protected MainActivity main;
  protected File storage;
  /**
   * The request the last call to started took, which returnFrom answers.
   */
  private ShadowActivity.IntentForResult request;

  @Before
  public void startMain() throws Exception
  {
    // The main screen keeps its panes in static fields, which outlive a test in the host.
    for (Field field : MainActivity.class.getDeclaredFields())
    {
      // Boolean fields get FALSE, int and boolean fields get their zero, and every other type gets
      // null. Since no setAccessible is called, this needs the fields to be non-private. A static
      // of another primitive type, such as long, would make set throw.
      if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
      {
        Class<?> type = field.getType();
        field.set(null, type == Boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null);
      }
    }
    // Set before the main screen starts, so the storage folder that clip and video write into
    // counts as usable.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    storage = Environment.getExternalStorageDirectory();
    // setup drives the activity through create, start and resume, as a launch would.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
  }

  protected void click(int id)
  {
    main.findViewById(id).performClick();
  }

  /** Builds the screen the main screen started last, from the intent it was started with. */
  protected <T extends Activity> T started(Class<T> type)
  {
    // Fails on a null request if the main screen started nothing for result.
    request = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(type.getName(), request.intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, request.intent).setup().get();
  }

  /** Hands the finished screen's result back to the main screen. */
  protected void returnFrom(Activity screen)
  {
    assertTrue(screen.isFinishing());
    // The result goes back with the request's own intent, so the main screen receives the request
    // code it started with.
    shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
  }

  /** Touches the first row of a screen's list whose text starts with text. */
  protected static void choose(Activity screen, int listId, String text)
  {
    ListView list = (ListView) screen.findViewById(listId);
    for (int i = 0; i < list.getCount(); i++)
    {
      // Matching is by prefix, and the first hit wins, so a short text can pick an earlier row.
      if (list.getItemAtPosition(i).toString().startsWith(text))
      {
        // The row's view is built fresh from the adapter. The click reaches the list's item
        // listener with the position as the id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return;
      }
    }
    fail(text + " is not listed");
  }

  protected static List<String> rows(Activity screen, int listId)
  {
    ListView list = (ListView) screen.findViewById(listId);
    List<String> rows = new ArrayList<String>();
    for (int i = 0; i < list.getCount(); i++)
    {
      rows.add(list.getItemAtPosition(i).toString());
    }
    return rows;
  }

  /** Loads a video into a pane through its folder icon and the file browser, then lets the host prepare it. */
  protected MediaPlayer load(boolean left, File video, int width, int height) throws Exception
  {
    click(left ? R.id.folderizq : R.id.folderder);
    FileBrowserActivity browser = started(FileBrowserActivity.class);
    choose(browser, R.id.fileListView, video.getName());
    returnFrom(browser);
    return prepare(pane(left), video.getPath(), width, height, 0);
  }

  /** The host's player for a video view: it fires the view's prepared listener with a player of that size and length. */
  protected static MediaPlayer prepare(VideoView view, String path, int width, int height, int durationMs) throws Exception
  {
    // The length is registered under the path before setDataSource. The second argument, 0, is the
    // preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    MediaPlayer player = new MediaPlayer();
    player.setDataSource(path);
    player.prepare();
    // Set on the shadow by field name, so the player reports this width and height.
    ReflectionHelpers.setField(shadowOf(player), "videoWidth", width);
    ReflectionHelpers.setField(shadowOf(player), "videoHeight", height);
    // Calls the listener the view stored, in place of any real preparing.
    shadowOf(view).getOnPreparedListener().onPrepared(player);
    return player;
  }

  protected static VideoView pane(boolean left)
  {
    return left ? MainActivity.videoviewizq : MainActivity.videoviewder;
  }

  protected static AlertDialog latest()
  {
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  /** Touches a main screen icon and chooses an item of the dialog it opens. */
  protected void chooseItem(int icon, int item)
  {
    click(icon);
    shadowOf(latest()).clickOnItem(item);
  }

  /** Opens the cut (item 0) or crop (item 1) screen from a pane's video icon. */
  protected <T extends Activity> T open(boolean left, int item, Class<T> type)
  {
    chooseItem(left ? R.id.videoizq : R.id.videoder, item);
    T screen = started(type);
    // Runs the work the new screen posted, so it is ready to be driven.
    shadowOf(Looper.getMainLooper()).idle();
    return screen;
  }

  /** Waits for the edit started after dialog to succeed, answers "yes" to loading it, and returns the pane's new video. */
  protected File edited(boolean left, AlertDialog dialog) throws Exception
  {
    // The edit shows its own dialog when done. Any dialog other than the one given ends the wait.
    idleUntil(() -> latest() != dialog);
    assertEquals(main.getString(R.string.conversionsuccesful), shadowOf(latest()).getTitle().toString());
    latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    String video = left ? MainActivity.videoizq : MainActivity.videoder;
    assertEquals(video, shadowOf(pane(left)).getVideoURIString());
    return new File(video);
  }

  /** Runs the main thread's posted work until the condition holds, while background work goes on. */
  protected static void idleUntil(BooleanSupplier condition) throws InterruptedException
  {
    // Capped at 60 s. The 10 ms sleeps let background threads run between idles.
    long end = System.currentTimeMillis() + 60000;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end)
      {
        fail("timed out");
      }
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** A short test video made by ffmpeg, of a size such as 320x240, with a tone when sound is set. */
  protected File video(String name, String size, int seconds, boolean sound) throws Exception
  {
    File file = new File(storage, name);
    // ffmpeg must be found on the path. The test source runs at 10 frames a second, so 2 seconds
    // is 20 frames.
    List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=10"));
    if (sound)
    {
      command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440"));
    }
    // -t bounds the output, which the sine input would otherwise never end.
    command.addAll(Arrays.asList("-t", String.valueOf(seconds), "-c:v", "libx264", "-pix_fmt", "yuv420p", file.getPath()));
    run(command.toArray(new String[0]));
    return file;
  }

  /** An empty file of that name: enough for the screens that only list or play it in the host. */
  protected File clip(String name) throws Exception
  {
    File file = new File(storage, name);
    file.getParentFile().mkdirs();
    // An existing file of that name is left as it is.
    file.createNewFile();
    return file;
  }

  protected static String run(String... command) throws Exception
  {
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    // Error output is merged in and read to the end before waiting, so a full pipe cannot stall
    // the process. A nonzero exit fails with that output as the message.
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(output, 0, process.waitFor());
    return output.trim();
  }

  /** What ffprobe reads of a file, such as "stream=width,height" or "format=duration". */
  protected static String probe(File file, String entries) throws Exception
  {
    // nw=1:nk=1 drops section wrappers and keys, leaving one value per line. Joined with spaces,
    // "stream=width,height" gives "320 240".
    return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath()).replace('\n', ' ');
  }

  protected static void touch(View view, int action, float x, float y)
  {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  protected static void drag(View view, float fromX, float toX)
  {
    // The y of 10 keeps every touch inside the track view.
    touch(view, MotionEvent.ACTION_DOWN, fromX, 10);
    // A single move goes straight to the end point, so the overlay sees one step.
    touch(view, MotionEvent.ACTION_MOVE, toX, 10);
    touch(view, MotionEvent.ACTION_UP, toX, 10);
  }

  /** Every text the view shows from now on, in order. */
  protected static List<String> shown(TextView view)
  {
    final List<String> texts = new ArrayList<String>();
    view.addTextChangedListener(new TextWatcher()
    {
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Records the whole new text on each change, so a text set twice is listed twice.
        texts.add(s.toString());
      }

      public void afterTextChanged(Editable s)
      {
      }
    });
    return texts;
  }

  protected static boolean visible(View view)
  {
    return view.getVisibility() == View.VISIBLE;
  }
}
