/*
 * Replacement for the download manager library, which is not served: each added request is
 * downloaded on its own thread with HttpURLConnection, and its progress, completion or failure is
 * reported on the main thread.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {

    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    private static final AtomicInteger nextId = new AtomicInteger(1);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Starts the download and returns its id. */
    public int add(final DownloadRequest request) {
        final int id = nextId.getAndIncrement();
        // Unlike the library, which queues requests for a small pool of dispatcher threads, this
        // stub starts a new thread for every added request, so any number of downloads run at
        // once.
        new Thread(new Runnable() {
            public void run() {
                download(id, request);
            }
        }).start();
        return id;
    }

    private void download(final int id, final DownloadRequest request) {
        final DownloadStatusListener listener = request.listener;
        File destination = new File(request.destinationUri.getPath());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            final int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                mainHandler.post(new Runnable() {
                    public void run() {
                        listener.onDownloadFailed(id, ERROR_HTTP, "HTTP " + code);
                    }
                });
                return;
            }
            final long total = connection.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long downloaded = done;
                        mainHandler.post(new Runnable() {
                            public void run() {
                                listener.onProgress(id, total, downloaded, progress);
                            }
                        });
                    }
                }
            }
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onDownloadComplete(id);
                }
            });
        } catch (final IOException e) {
            destination.delete();
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onDownloadFailed(id, ERROR_IO, e.getMessage());
                }
            });
        }
    }
}
