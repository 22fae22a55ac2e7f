/*
 * Stand-in for the X5 browser engine's DownloadListener (com.tencent.smtt.sdk), which is not
 * served here: told when a load turns out to be a file to download rather than a page.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                         long contentLength);
}
