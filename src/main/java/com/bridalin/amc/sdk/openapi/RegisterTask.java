/*
 * Runs one register flow and is also the base for update and deregister. start checks device
 * support and enrolment, then asks the authenticator for a register scan with this task as the
 * listener. Statuses are forwarded, a signed result triggers send with the secret, and any other
 * result ends the flow through onAuthResult. send builds the server request and reports the reply
 * as onAuthResult(successCode) or onAuthFailure. Subclasses replace url and successCode in their
 * constructors, before start is called.
 */
package com.bridalin.amc.sdk.openapi;

import android.content.Context;

import com.bridalin.amc.sdk.auth.AuthListener;
import com.bridalin.amc.sdk.auth.model.AuthRequest;
import com.bridalin.amc.sdk.auth.model.AuthResult;
import com.bridalin.amc.sdk.openapi.auth.IAMCAuthenticatorCallback;
import com.bridalin.amc.sdk.openapi.auth.LazyAuthenticator;
import com.bridalin.amc.sdk.openapi.code.AuthResultCode;
import com.bridalin.amc.sdk.openapi.code.HttpCode;
import com.bridalin.amc.sdk.openapi.code.InitSdkCode;
import com.bridalin.amc.sdk.openapi.http.RequestBuilder;
import com.bridalin.amc.sdk.openapi.http.RequestCall;

/**
 * 注册：本地指纹认证通过后生成设备密钥，交给服务端登记（用户名 + 设备），成功回调 onAuthResult(1)
 */
public class RegisterTask implements AuthListener {

    protected final String clientName;
    protected final String userName;
    protected final String deviceUuid;
    protected final int authType;
    protected final String operation;
    protected final IAMCAuthenticatorCallback callback;
    protected final LazyAuthenticator authenticator;
    /**
     * Left non-final so that subclass constructors can replace them; send reads both only when it
     * runs.
     */
    protected String url = "register";
    protected int successCode = AuthResultCode.RESULT_REG_SUCCESS;

    public RegisterTask(String clientName, String userName, String deviceId, int authType, Context context,
                        String appKey, String operation, IAMCAuthenticatorCallback callback) {
        this.clientName = clientName;
        this.userName = userName;
        this.deviceUuid = deviceId;
        this.authType = authType;
        this.operation = operation;
        this.callback = callback;
        this.authenticator = new LazyAuthenticator(context, authType, appKey);
    }

    public void start() {
        // The checks run in order, so an unsupported device reports that even when no fingerprint
        // is enrolled; a scan starts only when both pass.
        if (!authenticator.isIfaaSupported()) {
            callback.onAuthFailure(InitSdkCode.RESULT_NOT_SUPPORT_IFAA, "此设备不支持IFAA");
        } else if (!authenticator.hasFingerprint()) {
            callback.onAuthFailure(InitSdkCode.RESULT_SYSTEM_NOT_INPUT_FINGERPRINT, "系统未录入指纹信息");
        } else {
            authenticator.authenticate(new AuthRequest(authType, AuthRequest.OP_REGISTER), this);
        }
    }

    @Override
    public void onStatus(int status) {
        callback.onAuthStatus(status);
    }

    @Override
    public void onResult(AuthResult result) {
        if (result.getResultCode() == AuthResult.RESULT_SIGNED) {
            send(result.getMessage());
        } else {
            // Results that are not signed, such as no match, cancel or timeout, go to onAuthResult
            // with their code, not to onAuthFailure.
            callback.onAuthResult(result.getResultCode());
        }
    }

    /**
     * 向服务端发送本任务的请求；secret 为 null 时不带设备密钥
     */
    protected void send(String secret) {
        // A null uuid or operation is sent as an empty string, so both parameters are always
        // present; only the secret is optional.
        RequestBuilder builder = RequestCall.newBuilder().setUrl(url)
                .addParam("cname", clientName)
                .addParam("name", userName)
                .addParam("did", authenticator.getDeviceId())
                .addParam("uuid", deviceUuid == null ? "" : deviceUuid)
                .addParam("auth_type", authType)
                .addParam("version", "2.0")
                .addParam("op", operation == null ? "" : operation);
        if (secret != null) {
            builder.addParam("secret", secret);
        }
        builder.setSuccessListener(entity -> {
                    if (entity.getStatus() == HttpCode.HTTP_CODE_SUCCESS) {
                        // Reports the code for the running task, so each subclass gets its own
                        // success result from this same branch.
                        callback.onAuthResult(successCode);
                    } else if (entity.getStatus() == HttpCode.HTTP_CODE_AUTHENTICATION_ERROR) {
                        callback.onAuthFailure(authenticator.toErrorCode(entity.getData().getCode()), entity.getData().getMessage());
                    } else {
                        callback.onAuthFailure(entity.getStatus(), "");
                    }
                })
                .setErrorListener((code, message) -> callback.onAuthFailure(code, message))
                .setFailureListener((call, throwable) -> callback.onAuthFailure(HttpCode.HTTP_CODE_NETWORK_ERROR, throwable.getMessage()))
                .build()
                .execute();
    }
}
