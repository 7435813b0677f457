/*
 * Replacement for the download manager library, which is not served: one download, from a URI to
 * the path of a destination URI.
 */
package com.jas.ddxmanager;

import android.net.Uri;

public class DdxRequest {

    public enum Priority {
        HIGH
    }

    final Uri uri;
    Uri destinationUri;
    DdxStatusListener listener;

    public DdxRequest(Uri uri) {
        this.uri = uri;
    }

    /** This replacement tries each download once. */
    public DdxRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        return this;
    }

    public DdxRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    /** Every download starts at once on its own thread, whatever its priority. */
    public DdxRequest setPriority(Priority priority) {
        return this;
    }

    public DdxRequest setDdxListener(DdxStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
