/*
 * Replacement for the video editing library's file helper, which is not served.
 */
package com.lansosdk.videoeditor.utils;

import java.io.File;

public class FileUtils {

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }
}
