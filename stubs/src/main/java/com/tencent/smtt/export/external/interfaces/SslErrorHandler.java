/*
 * Stand-in for the X5 browser engine's SslErrorHandler
 * (com.tencent.smtt.export.external.interfaces), which is not served here: cancelling stops the
 * load that met the certificate error.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void cancel();
}
