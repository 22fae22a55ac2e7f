package com.bridalin.amc.sdk.openapi.http;

import com.bridalin.amc.sdk.openapi.callback.HttpErrorListener;
import com.bridalin.amc.sdk.openapi.callback.NetworkErrorListener;
import com.bridalin.amc.sdk.openapi.callback.RequestLifecycleListener;
import com.bridalin.amc.sdk.openapi.callback.SuccessListener;

import java.util.Map;

public class RequestBuilder {
    private static final Map<String, Object> sharedParams = ApiClient.getParamCache();
    private String url = null;
    private RequestLifecycleListener startListener = null;
    private NetworkErrorListener failureListener = null;
    private HttpErrorListener errorListener = null;
    private SuccessListener successListener = null;

    RequestBuilder() {
        sharedParams.clear();
    }

    public final RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public final RequestBuilder addParam(String name, Object value) {
        sharedParams.put(name, value);
        return this;
    }

    public final RequestBuilder setErrorListener(HttpErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public final RequestBuilder setFailureListener(NetworkErrorListener failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    public final RequestBuilder setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
        return this;
    }

    public final RequestCall build() {
        return new RequestCall(url, sharedParams, startListener, successListener,
                failureListener, errorListener);
    }
}
