/*
 * Receives the response body that ApiCallback gets with an HTTP 200.
 */
package com.bridalin.amc.sdk.openapi.callback;

import com.bridalin.amc.sdk.openapi.entity.ResponseEntity;

/**
 * 功能: 网络请求返回成功时的回调
 */
public interface SuccessListener {

    void onSuccess(ResponseEntity response);
}
