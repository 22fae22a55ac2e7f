/*
 * Same flow as RegisterTask, fingerprint scan included, but it posts to the update url with an
 * empty op parameter and reports the update success code instead of the register one.
 */
package com.bridalin.amc.sdk.openapi;

import android.content.Context;

import com.bridalin.amc.sdk.openapi.auth.IAMCAuthenticatorCallback;
import com.bridalin.amc.sdk.openapi.code.AuthResultCode;

/**
 * 更新：本地指纹认证通过后把设备密钥重新交给服务端，成功回调 onAuthResult(4)
 */
public class UpdateTask extends RegisterTask {

    public UpdateTask(String clientName, String userName, String deviceId, int authType, Context context,
                      String appKey, IAMCAuthenticatorCallback callback) {
        super(clientName, userName, deviceId, authType, context, appKey, "", callback);
        url = "update";
        successCode = AuthResultCode.RESULT_UPDATE_SUCCESS;
    }
}
