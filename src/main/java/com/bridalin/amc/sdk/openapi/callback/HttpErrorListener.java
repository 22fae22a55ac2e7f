/*
 * Receives the status code and message of each non-200 response that ApiCallback handles.
 */
package com.bridalin.amc.sdk.openapi.callback;

/**
 * 功能: 定制发生错误时的回调
 */
public interface HttpErrorListener {
    void onHttpError(int httpStatusCode, String msg);
}
