package com.bridalin.amc.sdk.openapi.callback;

/**
 * 功能: 请求的生命周期回调
 */
public interface RequestLifecycleListener {

    void onRequestStart();

    /**
     * ApiCallback calls this after the success, HTTP error or network error listener has run.
     */
    void onRequestEnd();
}
