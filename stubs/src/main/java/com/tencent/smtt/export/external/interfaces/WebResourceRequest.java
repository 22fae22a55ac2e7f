/*
 * Stand-in for the X5 browser engine's WebResourceRequest
 * (com.tencent.smtt.export.external.interfaces), which is not served here.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();
}
