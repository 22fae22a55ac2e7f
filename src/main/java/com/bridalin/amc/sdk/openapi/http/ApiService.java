/*
 * Declares the single GET endpoint: the full URL is given per call, and query values are sent
 * without further percent-encoding.
 */
package com.bridalin.amc.sdk.openapi.http;

import com.bridalin.amc.sdk.openapi.entity.ResponseEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<ResponseEntity> getRequest(@Url String url, @QueryMap(encoded = true) Map<String, Object> options);
}
