/*
 * Reuses RegisterTask's request building and reply handling with a different url and success code,
 * but skips the fingerprint scan: start sends at once with no secret.
 */
package com.bridalin.amc.sdk.openapi;

import android.content.Context;

import com.bridalin.amc.sdk.openapi.auth.IAMCAuthenticatorCallback;
import com.bridalin.amc.sdk.openapi.code.AuthResultCode;

/**
 * 注销：删除服务端对本用户名 + 本设备的登记，成功回调 onAuthResult(3)
 */
public class DeregisterTask extends RegisterTask {

    public DeregisterTask(String clientName, String userName, String deviceId, int authType, Context context,
                          String appKey, String operation, IAMCAuthenticatorCallback callback) {
        super(clientName, userName, deviceId, authType, context, appKey, operation, callback);
        // These are overwritten after super() returns, which is safe because the base constructor
        // starts nothing.
        url = "deregister";
        successCode = AuthResultCode.RESULT_DELETE_SUCCESS;
    }

    @Override
    public void start() {
        send(null);
    }
}
