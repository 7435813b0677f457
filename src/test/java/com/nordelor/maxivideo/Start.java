/*
 * Starts the main screen through its full lifecycle with plain http traffic sent to a local
 * archive server, and prints the resulting view tree one view per line, indented by depth, with
 * id, size, hidden state and text.
 */
package com.nordelor.maxivideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import archiveserver.ArchiveServer;

/**
 * The app's start: `mvn -q test -Dtest=Start` runs it in its host, Robolectric, with the archive
 * stand-in serving the shipped catalogue, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
  @Test
  public void start() throws Exception
  {
    ArchiveServer server = new ArchiveServer(new File("stubs/archiveserver/catalogue"));
    server.start();
    // Points the JVM's http requests at the local server, which stop() clears again.
    server.useAsProxy();
    // Reports external storage as mounted before the activity is created.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
    // Runs the work posted during start-up, so the printed tree is fully laid out.
    shadowOf(Looper.getMainLooper()).idle();
    show(main.findViewById(android.R.id.content), "");
    server.stop();
  }

  private static void show(View view, String indent)
  {
    // A view without a positive id prints an empty id instead of a resource name.
    String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
    System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + view.getWidth() + "x" + view.getHeight() + hidden + text);
    // The instanceof test sits in the loop condition, so a view that is not a group prints with no
    // children.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
    {
      show(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
  }
}
