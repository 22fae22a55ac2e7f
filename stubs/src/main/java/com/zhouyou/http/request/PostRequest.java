/*
 * Stand-in for the POST request of the RxEasyHttp library (com.zhouyou.http), which is not served
 * here. Own code written from ApiClient's chains: post(url).upJson(json) or .params(httpParams),
 * .cacheMode(..), .execute(String.class). The call runs through OkHttp on an I/O thread and its
 * result arrives on the Android main thread. With "backend.address" (host:port) set, the request
 * goes to http://host:port, keeping path and query.
 */
package com.zhouyou.http.request;

import android.util.Log;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private String json;
    private HttpParams params;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    public PostRequest(String url) {
        this.url = url;
    }

    /** Sends the string as the JSON body. */
    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    /** Sends the parameters; file entries make the body multipart, one part each. */
    public PostRequest params(HttpParams params) {
        this.params = params;
        return this;
    }

    public PostRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** The answer body as a string for String.class, else read from JSON into the class. */
    public <T> Observable<T> execute(Class<T> type) {
        EasyHttp http = EasyHttp.getInstance();
        // The body comes back as is for String.class, or read whole by Gson into the type, with no
        // unwrapping. The library instead reads the answer as its ApiResult wrapper (code, msg,
        // data), hands back only the data and fails the call when the code reports an error.
        // Retries here also follow at once and only after an IOException, while the library waits
        // between tries.
        return Observable.fromCallable(() -> {
                    String body = call(http);
                    return type == String.class ? type.cast(body) : new Gson().fromJson(body, type);
                })
                .retry(http.getRetryCount(), e -> e instanceof IOException)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private String call(EasyHttp http) throws IOException, ApiException {
        Request request = new Request.Builder().url(target()).post(body()).build();
        if (http.isDebug()) {
            Log.d(http.getLogTag(), "POST " + request.url());
        }
        try (Response response = http.getOkHttpClient().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            if (http.isDebug()) {
                Log.d(http.getLogTag(), response.code() + " " + text);
            }
            if (!response.isSuccessful()) {
                throw new ApiException("服务器错误（" + response.code() + "）");
            }
            return text;
        }
    }

    /** The request URL, or the same path and query on the address "backend.address" names. */
    private HttpUrl target() {
        HttpUrl httpUrl = HttpUrl.get(url);
        String address = System.getProperty("backend.address");
        if (address == null || address.isEmpty()) {
            return httpUrl;
        }
        HttpUrl backend = HttpUrl.get("http://" + address + "/");
        return httpUrl.newBuilder().scheme("http").host(backend.host()).port(backend.port()).build();
    }

    private RequestBody body() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (HttpParams.FileParam file : params.getFileParams()) {
                String mime = URLConnection.guessContentTypeFromName(file.fileName);
                RequestBody part = RequestBody.create(
                        MediaType.parse(mime == null ? "application/octet-stream" : mime), file.file);
                multipart.addFormDataPart(file.key, file.fileName,
                        file.callBack == null ? part : new ProgressBody(part, file.callBack));
            }
        }
        if (params == null || (params.getParams().isEmpty() && params.getFileParams().isEmpty())) {
            return RequestBody.create(null, new byte[0]);
        }
        return multipart.build();
    }

    /** Reports the bytes written of a file part to its progress callback. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressResponseCallBack callBack;

        ProgressBody(RequestBody delegate, ProgressResponseCallBack callBack) {
            this.delegate = delegate;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callBack.onResponseProgress(written, total, written == total);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
