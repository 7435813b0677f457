/*
 * Replacement for the download manager library, which is not served: the retry policy a request
 * carries.
 */
package com.thin.downloadmanager;

/**
 * Carries no timeout or retry count, unlike the library's policy.
 */
public class DefaultRetryPolicy {
}
