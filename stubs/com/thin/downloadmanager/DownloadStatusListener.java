/*
 * Replacement for the download manager library, which is not served: what a download reports.
 */
package com.thin.downloadmanager;

public interface DownloadStatusListener {

    void onDownloadComplete(int downloadId);

    void onDownloadFailed(int downloadId, int errorCode, String errorMessage);

    void onProgress(int downloadId, long totalBytes, long downloadedBytes, int progress);
}
