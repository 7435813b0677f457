/*
 * Replacement for the video editing library, which is not served: every edit runs Debian's ffmpeg
 * (`ffmpeg` on PATH). Each execute call returns 0 when ffmpeg succeeds and -1 when it fails or
 * cannot start; progress comes from ffmpeg's own report and reaches the listener on the main thread.
 */
package com.lansosdk.videoeditor;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoEditor {

    public interface onProgressListener {
        void onProgress(VideoEditor v, int percent);
    }

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern OUT_TIME = Pattern.compile("^out_time_us=(\\d+)");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private onProgressListener mProgressListener;

    public void setOnProgessListener(onProgressListener listener) {
        mProgressListener = listener;
    }

    public int executeConvertMp4toTs(String mp4, String ts) {
        return execute(mProgressListener, 0, "-i", mp4, "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-c:a", "aac", "-f", "mpegts", ts);
    }

    /** Joins the pieces one after the other, each starting where the one before ends. */
    public int executeConvertTsToMp4(String[] ts, String mp4) {
        File list = new File(mp4 + ".txt");
        try (Writer writer = new FileWriter(list)) {
            for (String piece : ts) {
                writer.write("file '" + new File(piece).getAbsolutePath().replace("'", "'\\''") + "'\n");
            }
        } catch (IOException e) {
            return -1;
        }
        try {
            return execute(mProgressListener, 0, "-f", "concat", "-safe", "0", "-i", list.getPath(),
                    "-c", "copy", "-bsf:a", "aac_adtstoasc", mp4);
        } finally {
            list.delete();
        }
    }

    /**
     * Shows every picture in dir whose name starts with prefix for the given seconds, in the order
     * they were numbered: rdr_009 comes before rdr_0010, so shorter names go first.
     */
    public int executeConvertPictureToVideo(String dir, final String prefix, String seconds, String out) {
        List<File> pictures = new ArrayList<File>();
        File[] files = new File(dir).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().startsWith(prefix)) {
                pictures.add(file);
            }
        }
        if (pictures.isEmpty()) {
            return -1;
        }
        Collections.sort(pictures, Comparator.comparingInt((File f) -> f.getName().length()).thenComparing(File::getName));

        List<String> args = new ArrayList<String>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < pictures.size(); i++) {
            Collections.addAll(args, "-loop", "1", "-t", seconds, "-i", pictures.get(i).getPath());
            filter.append('[').append(i).append(":v]");
        }
        filter.append("concat=n=").append(pictures.size()).append(":v=1:a=0,format=yuv420p[v]");
        Collections.addAll(args, "-filter_complex", filter.toString(), "-map", "[v]", "-r", "25",
                "-c:v", "libx264", "-preset", "ultrafast", out);
        long totalUs = (long) (pictures.size() * Double.parseDouble(seconds) * 1000000);
        return execute(mProgressListener, totalUs, args.toArray(new String[0]));
    }

    /** The encoder needs even sides, so an odd width or height such as 1279 loses its last pixel. */
    public int executeVideoFrameCrop(String videoFile, int cropWidth, int cropHeight, int x, int y,
                                     String dstFile, onProgressListener listener) {
        String crop = "crop=" + (cropWidth & ~1) + ":" + (cropHeight & ~1) + ":" + x + ":" + y;
        return execute(listener != null ? listener : mProgressListener, 0, "-i", videoFile, "-vf", crop,
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "copy", dstFile);
    }

    public int executeVideoCutOut(String videoFile, String dstFile, int startSeconds, int durationSeconds) {
        return execute(mProgressListener, durationSeconds * 1000000L, "-ss", String.valueOf(startSeconds),
                "-i", videoFile, "-t", String.valueOf(durationSeconds),
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", dstFile);
    }

    /** The sound is padded with silence and ends with the picture, so the copy keeps the video's length. */
    public int executeVideoBindAudio(String videoFile, String audioFile, String dstFile) {
        return execute(mProgressListener, 0, "-i", videoFile, "-i", audioFile, "-map", "0:v:0", "-map", "1:a:0",
                "-af", "apad", "-shortest", "-c:v", "copy", "-c:a", "aac", dstFile);
    }

    public int executeDeleteAudio(String videoFile, String dstFile) {
        return execute(mProgressListener, 0, "-i", videoFile, "-map", "0:v", "-c:v", "copy", "-an", dstFile);
    }

    /**
     * Runs ffmpeg and turns the time it has written into a percent of totalUs, or of the first
     * input's duration when totalUs is 0.
     */
    private int execute(final onProgressListener listener, long totalUs, String... args) {
        List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-nostats", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(args));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int lastPercent = -1;
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher duration = DURATION.matcher(line);
                Matcher outTime = OUT_TIME.matcher(line);
                if (totalUs <= 0 && duration.find()) {
                    totalUs = (long) ((Long.parseLong(duration.group(1)) * 3600 + Long.parseLong(duration.group(2)) * 60
                            + Double.parseDouble(duration.group(3))) * 1000000);
                } else if (totalUs > 0 && outTime.find()) {
                    final int percent = (int) Math.min(100, Long.parseLong(outTime.group(1)) * 100 / totalUs);
                    if (percent != lastPercent && listener != null) {
                        lastPercent = percent;
                        mainHandler.post(new Runnable() {
                            public void run() {
                                listener.onProgress(VideoEditor.this, percent);
                            }
                        });
                    }
                }
            }
            return process.waitFor() == 0 ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
