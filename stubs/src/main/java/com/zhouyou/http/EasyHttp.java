/*
 * Stand-in for the EasyHttp client of the RxEasyHttp library (com.zhouyou.http), which is not
 * served here. Own code written from the app's calls: init, the setters MyApp chains, getContext
 * and post(url). Requests go out through OkHttp. When the system property "backend.address"
 * (host:port) is set, every request is sent to http://host:port with the same path and query.
 */
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;

import com.zhouyou.http.request.PostRequest;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class EasyHttp {

    private static final EasyHttp INSTANCE = new EasyHttp();
    private static Application context;

    private String baseUrl;
    private String logTag = "EasyHttp";
    private boolean debug;
    /**
     * Defaults to 0, so a failed request is not tried again unless setRetryCount is called; the
     * library's EasyHttp starts with a retry count of 3.
     */
    private int retryCount;
    private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS);
    private OkHttpClient client;

    private EasyHttp() {
    }

    public static void init(Application app) {
        context = app;
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    /** The Application given to init, or null before init. */
    public static Context getContext() {
        // This stub returns null when init has not been called; the library's getContext throws an
        // ExceptionInInitializerError instead.
        return context;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Logs each request and its answer under the tag when enabled. */
    public EasyHttp debug(String tag, boolean enabled) {
        this.logTag = tag;
        this.debug = enabled;
        return this;
    }

    /** How many times a request that failed to reach the server is tried again. */
    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** No certificates given: HTTPS trusts every server certificate. */
    public EasyHttp setCertificates() {
        try {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            synchronized (this) {
                clientBuilder.sslSocketFactory(ssl.getSocketFactory(), trustAll)
                        .hostnameVerifier((host, session) -> true);
                client = null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLogTag() {
        return logTag;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = clientBuilder.build();
        }
        return client;
    }
}
