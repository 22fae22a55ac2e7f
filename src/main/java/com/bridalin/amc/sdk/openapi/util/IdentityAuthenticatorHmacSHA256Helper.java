/*
 * Works on the UTF-8 bytes: every 3 bytes give 4 characters, and a leftover 1 or 2 bytes give 2 or
 * 3.
 */
package com.bridalin.amc.sdk.openapi.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 认证信息（挑战值 + HmacSHA256 签名）的传输编码：URL 安全的 Base64，不带填充，
 * 可以不经转义放进请求参数
 */
public class IdentityAuthenticatorHmacSHA256Helper {

    public static String encode(String message) {
        return Base64.encodeToString(message.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
