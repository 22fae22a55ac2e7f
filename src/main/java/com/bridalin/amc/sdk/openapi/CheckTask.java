/*
 * Sends one check request carrying the client name, user name, this device's id and the auth type,
 * then turns the reply into a single callback: onExist on success and onAuthFailure otherwise. The
 * authenticator is used only for the device id and for mapping server error codes; no fingerprint
 * scan takes place.
 */
package com.bridalin.amc.sdk.openapi;

import android.content.Context;

import com.bridalin.amc.sdk.openapi.auth.IAMCAuthenticatorCallback;
import com.bridalin.amc.sdk.openapi.auth.LazyAuthenticator;
import com.bridalin.amc.sdk.openapi.code.HttpCode;
import com.bridalin.amc.sdk.openapi.http.RequestCall;

/**
 * 查询服务端是否已登记本用户名 + 本设备，结果回调 onExist
 */
public class CheckTask {

    private final int authType;
    private final String clientName;
    private final String userName;
    private final IAMCAuthenticatorCallback callback;
    private final LazyAuthenticator authenticator;

    public CheckTask(Context context, int authType, String appKey, String clientName, String userName,
                     IAMCAuthenticatorCallback callback) {
        this.authType = authType;
        this.clientName = clientName;
        this.userName = userName;
        this.callback = callback;
        this.authenticator = new LazyAuthenticator(context, authType, appKey);
    }

    public void start() {
        RequestCall.newBuilder().setUrl("check")
                .addParam("cname", clientName)
                .addParam("name", userName)
                .addParam("did", authenticator.getDeviceId())
                .addParam("auth_type", authType)
                .addParam("version", "2.0")
                .setSuccessListener(entity -> {
                    if (entity.getStatus() == HttpCode.HTTP_CODE_SUCCESS) {
                        // Only the success branch reads isExist, so data must be present in that
                        // reply.
                        callback.onExist(entity.getData().isExist());
                    } else if (entity.getStatus() == HttpCode.HTTP_CODE_AUTHENTICATION_ERROR) {
                        // The server's business code is translated by the authenticator before it
                        // is reported, while the message passes through unchanged.
                        callback.onAuthFailure(authenticator.toErrorCode(entity.getData().getCode()), entity.getData().getMessage());
                    } else {
                        // Any other status is reported as the code itself, with an empty message.
                        callback.onAuthFailure(entity.getStatus(), "");
                    }
                })
                .setErrorListener((code, message) -> callback.onAuthFailure(code, message))
                .setFailureListener((call, throwable) -> callback.onAuthFailure(HttpCode.HTTP_CODE_NETWORK_ERROR, throwable.getMessage()))
                .build()
                .execute();
    }
}
