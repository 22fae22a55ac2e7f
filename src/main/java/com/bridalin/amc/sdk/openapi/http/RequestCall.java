/*
 * Holds one fixed request description and sends it asynchronously through the shared ApiService.
 * execute fires the optional start listener on the calling thread, then builds a GET to the base
 * URL plus the path with the copied parameters. It enqueues that GET with an ApiCallback, which
 * routes the response to the success, HTTP error or network failure listener.
 */
package com.bridalin.amc.sdk.openapi.http;

import com.bridalin.amc.sdk.openapi.entity.ResponseEntity;
import com.bridalin.amc.sdk.openapi.callback.ApiCallback;
import com.bridalin.amc.sdk.openapi.callback.HttpErrorListener;
import com.bridalin.amc.sdk.openapi.callback.NetworkErrorListener;
import com.bridalin.amc.sdk.openapi.callback.RequestLifecycleListener;
import com.bridalin.amc.sdk.openapi.callback.SuccessListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class RequestCall {
    // 每个请求使用自己的参数表
    private final Map<String, Object> params;
    private final String url;
    private final RequestLifecycleListener startListener;
    private final SuccessListener successListener;
    private final NetworkErrorListener failureListener;
    private final HttpErrorListener errorListener;

    public RequestCall(String url, Map<String, Object> params, RequestLifecycleListener startListener,
                       SuccessListener successListener, NetworkErrorListener failureListener,
                       HttpErrorListener errorListener) {
        this.url = url;
        // Copying detaches this call from its builder: a param added to the builder after build
        // appears only in later builds.
        this.params = new HashMap<>(params);
        this.startListener = startListener;
        this.successListener = successListener;
        this.failureListener = failureListener;
        this.errorListener = errorListener;
    }

    public static RequestBuilder newBuilder() {
        return new RequestBuilder();
    }

    private Callback<ResponseEntity> createCallback() {
        // A fresh callback is made for each send, so calling execute twice sends two independent
        // requests.
        return new ApiCallback(startListener, successListener, failureListener, errorListener);
    }

    public final void execute() {
        send(HttpMethod.GET);
    }

    private void send(HttpMethod method) {
        ApiService apiService = ApiClient.getApiService();

        if (null != startListener) {
            startListener.onRequestStart();
        }

        Call<ResponseEntity> call;
        switch (method) {
            case GET:
                // For example, setUrl("verify") yields the current base URL followed by "verify";
                // because the URL is given in full, Retrofit's configured base is not used for it.
                call = apiService.getRequest(ApiClient.getBaseUrl() + url, params);
                break;
            default:
                // Reached only if HttpMethod gains a value; then nothing is sent, even though the
                // start listener has already run.
                call = null;
                break;
        }

        if (null != call) {
            call.enqueue(createCallback());
        }
    }
}
