/*
 * Stand-in for the X5 browser engine's WebResourceError
 * (com.tencent.smtt.export.external.interfaces), which is not served here. Error codes are the
 * android.webkit.WebViewClient ERROR_* values.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {

    int getErrorCode();

    CharSequence getDescription();
}
