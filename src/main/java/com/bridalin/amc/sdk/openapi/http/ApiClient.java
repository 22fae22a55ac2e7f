/*
 * Holds process-wide HTTP state in nested holder classes, each created once by class
 * initialization on first access. The holders contain a shared parameter map, the Retrofit
 * instance and the ApiService built from it.
 */
package com.bridalin.amc.sdk.openapi.http;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static HashMap<String, Object> getParamCache() {
        return CacheHolder.cache;
    }

    public static ApiService getApiService() {
        return ServiceHolder.service;
    }

    private static final class CacheHolder {
        public static final HashMap<String, Object> cache = new HashMap<>();
    }

    // The system property "amc.base.url" points the SDK at another server; it is read on every request.
    public static String getBaseUrl() {
        return System.getProperty("amc.base.url", "https://api.example/AuthenticationSystem/auth/");
    }

    private static final class RetrofitHolder {
        /**
         * The base URL is fixed here on first use, but RequestCall passes a full URL each time, so
         * requests still follow the current property value. Retrofit callbacks are posted to the
         * main thread through a new Handler per callback.
         */
        private static final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    private static final class ServiceHolder {
        private static final ApiService service = RetrofitHolder.retrofit.create(ApiService.class);
    }
}
