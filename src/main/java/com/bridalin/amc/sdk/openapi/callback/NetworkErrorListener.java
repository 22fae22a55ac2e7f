/*
 * Receives the call and the Throwable that ApiCallback's onFailure gets when no HTTP response
 * arrives.
 */
package com.bridalin.amc.sdk.openapi.callback;

import com.bridalin.amc.sdk.openapi.entity.ResponseEntity;

import retrofit2.Call;

/**
 * 功能: 定制发生错误时的回调
 */
public interface NetworkErrorListener {

    void onNetworkError(Call<ResponseEntity> call, Throwable throwable);
}
