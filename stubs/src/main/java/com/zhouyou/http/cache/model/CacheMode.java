/*
 * Stand-in for the cache modes of the RxEasyHttp library (com.zhouyou.http), which is not served
 * here. Own code: the app only ever asks for no cache.
 */
package com.zhouyou.http.cache.model;

/**
 * Only NO_CACHE is defined, unlike the library's CacheMode, which also has cache-first,
 * remote-first and cache-and-remote modes.
 */
public enum CacheMode {
    /** Always ask the server; nothing is cached. */
    NO_CACHE
}
