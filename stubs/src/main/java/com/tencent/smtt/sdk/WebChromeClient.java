/*
 * Stand-in for the X5 browser engine's WebChromeClient (com.tencent.smtt.sdk), which is not
 * served here: load progress reports.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
