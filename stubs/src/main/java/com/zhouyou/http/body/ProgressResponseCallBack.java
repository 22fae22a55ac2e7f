/*
 * Stand-in for the upload progress callback of the RxEasyHttp library (com.zhouyou.http), which is
 * not served here. Own code: ApiClient's callers pass it as a lambda (bytesWritten, total, done).
 */
package com.zhouyou.http.body;

public interface ProgressResponseCallBack {

    /** Called as the request body is written; done is true once every byte is out. */
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
