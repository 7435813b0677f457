/*
 * Replacement for the download manager library, which is not served: what a download reports.
 */
package com.jas.ddxmanager;

public interface DdxStatusListener {

    void onDdxComplete(int downloadId);

    void onDdxFailed(int downloadId, int errorCode, String errorMessage);

    void onProgress(int downloadId, long totalBytes, long downloadedBytes, int progress);
}
