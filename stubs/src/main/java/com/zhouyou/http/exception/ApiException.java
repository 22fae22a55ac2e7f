/*
 * Stand-in for the error type of the RxEasyHttp library (com.zhouyou.http), which is not served
 * here. Own code: the screens show getMessage(); the subscribers hand every failure over as one.
 */
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Wraps any failure of a call with a message fit to show the user. */
    public static ApiException from(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException("网络连接超时，请稍后重试", e);
        }
        if (e instanceof IOException) {
            return new ApiException("网络连接失败，请稍后重试", e);
        }
        if (e instanceof JsonParseException) {
            return new ApiException("数据解析错误", e);
        }
        return new ApiException(e.getMessage() == null ? "未知错误" : e.getMessage(), e);
    }
}
