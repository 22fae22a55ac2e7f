/*
 * Collects the URL, query parameters and optional listeners for one request through chained
 * setters, then hands them to a new RequestCall.
 */
package com.bridalin.amc.sdk.openapi.http;

import com.bridalin.amc.sdk.openapi.callback.HttpErrorListener;
import com.bridalin.amc.sdk.openapi.callback.NetworkErrorListener;
import com.bridalin.amc.sdk.openapi.callback.RequestLifecycleListener;
import com.bridalin.amc.sdk.openapi.callback.SuccessListener;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    private final Map<String, Object> params = new HashMap<>();
    private String url = null;
    private RequestLifecycleListener startListener = null;
    private NetworkErrorListener failureListener = null;
    private HttpErrorListener errorListener = null;
    private SuccessListener successListener = null;

    /**
     * Package-private; callers get a builder from RequestCall.newBuilder.
     */
    RequestBuilder() {
    }

    public final RequestBuilder setUrl(String url) {
        // The path is appended to the base URL as is; if it is never set, the text "null" is
        // appended.
        this.url = url;
        return this;
    }

    public final RequestBuilder addParam(String name, Object value) {
        // A repeated name replaces the earlier value, and values are later sent in their string
        // form, so auth_type 1 goes out as "1".
        params.put(name, value);
        return this;
    }

    public final RequestBuilder setStartListener(RequestLifecycleListener startListener) {
        // Every listener is optional; RequestCall skips a null start listener, and the others go
        // to ApiCallback as given.
        this.startListener = startListener;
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
        // RequestCall copies the map, so building twice or adding params afterwards does not
        // change an earlier call.
        return new RequestCall(url, params, startListener, successListener,
                failureListener, errorListener);
    }
}
