/*
 * Maps a Retrofit callback for ResponseEntity calls onto four optional listeners, and any listener
 * passed as null is skipped. A transport failure goes to the network error listener. A status-200
 * response goes to the success listener, and any other status goes to the HTTP error listener with
 * its code and message. In every path the lifecycle listener's onRequestEnd runs last. This class
 * never calls onRequestStart, so that call has to come from elsewhere.
 */
package com.bridalin.amc.sdk.openapi.callback;

import com.bridalin.amc.sdk.openapi.entity.ResponseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述：网络请求回调类
 */
public class ApiCallback implements Callback<ResponseEntity> {

    private final RequestLifecycleListener lifecycleListener;
    private final SuccessListener successListener;
    private final NetworkErrorListener networkErrorListener;
    private final HttpErrorListener httpErrorListener;

    public ApiCallback(RequestLifecycleListener lifecycleListener, SuccessListener successListener,
                       NetworkErrorListener networkErrorListener, HttpErrorListener httpErrorListener) {
        this.lifecycleListener = lifecycleListener;
        this.successListener = successListener;
        this.networkErrorListener = networkErrorListener;
        this.httpErrorListener = httpErrorListener;
    }

    @Override
    public void onFailure(Call<ResponseEntity> call, Throwable t) {
        if (networkErrorListener != null) {
            networkErrorListener.onNetworkError(call, t);
        }
        if (lifecycleListener != null) {
            lifecycleListener.onRequestEnd();
        }
    }

    @Override
    public void onResponse(Call<ResponseEntity> call, Response<ResponseEntity> response) {
        // isSuccessful accepts any status from 200 to 299, but the exact 200 check sends a 201 or
        // 204 to the HTTP error listener.
        if (response.isSuccessful() && response.code() == 200) {
            if (call.isExecuted() && successListener != null) {
                successListener.onSuccess(response.body());
            }
        } else {
            if (httpErrorListener != null) {
                httpErrorListener.onHttpError(response.code(), response.message());
            }
        }
        if (lifecycleListener != null) {
            lifecycleListener.onRequestEnd();
        }
    }
}
