/*
 * Stand-in for the X5 browser engine's SslError (com.tencent.smtt.export.external.interfaces),
 * which is not served here: the certificate error handed to WebViewClient.onReceivedSslError.
 * The app reads nothing from it.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
