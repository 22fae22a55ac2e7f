/*
 * Lists the supported HTTP methods; only GET exists, matching ApiService.
 */
package com.bridalin.amc.sdk.openapi.http;

public enum HttpMethod {
    GET
}
