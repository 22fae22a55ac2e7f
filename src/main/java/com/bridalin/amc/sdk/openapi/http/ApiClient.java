package com.bridalin.amc.sdk.openapi.http;

import java.util.WeakHashMap;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static WeakHashMap<String, Object> getParamCache() {
        return CacheHolder.cache;
    }

    public static ApiService getApiService() {
        return ServiceHolder.service;
    }

    private static final class CacheHolder {
        public static final WeakHashMap<String, Object> cache = new WeakHashMap<>();
    }

    private static final class RetrofitHolder {
        private static final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/AuthenticationSystem/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static final class ServiceHolder {
        private static final ApiService service = RetrofitHolder.retrofit.create(ApiService.class);
    }
}
