/*
 * Runs a two-round-trip verification for one user on an IFAA-capable device. start checks device
 * support and enrolled fingerprints, asks the server at verify_init for a challenge, and hands
 * that challenge to the inherited device authenticator with this object as listener. The device
 * answers through onStatus and onResult. A signed result is encoded, stored through MessageStore
 * and sent to the server at verify, whose verdict ends the flow. Every outcome, including early
 * exits, reaches the caller only through the constructor's IAMCAuthenticatorCallback, as
 * onAuthResult or onAuthFailure, and IfaaAuthentication builds a new instance for each
 * authentication.
 */
package com.bridalin.amc.sdk.openapi;

import android.content.Context;

import com.bridalin.amc.sdk.auth.AuthListener;
import com.bridalin.amc.sdk.auth.model.AuthResult;
import com.bridalin.amc.sdk.openapi.auth.IAMCAuthenticatorCallback;
import com.bridalin.amc.sdk.openapi.auth.LazyAuthenticator;
import com.bridalin.amc.sdk.openapi.entity.ResponseEntity;
import com.bridalin.amc.sdk.openapi.http.RequestCall;
import com.bridalin.amc.sdk.openapi.callback.HttpErrorListener;
import com.bridalin.amc.sdk.openapi.callback.NetworkErrorListener;
import com.bridalin.amc.sdk.openapi.callback.SuccessListener;
import com.bridalin.amc.sdk.openapi.message.MessageStore;
import com.bridalin.amc.sdk.openapi.util.IdentityAuthenticatorHmacSHA256Helper;
import com.bridalin.amc.sdk.openapi.code.AuthResultCode;
import com.bridalin.amc.sdk.openapi.code.HttpCode;
import com.bridalin.amc.sdk.openapi.code.InitSdkCode;

import retrofit2.Call;

/**
 * 验证认证流程的类
 */
public class VerifyAuthenticator extends LazyAuthenticator implements AuthListener {

    //变量
    private String clientName;
    private String userName;
    /**
     * Caller-supplied device id, sent as "uuid" to verify; the "did" parameter instead comes from
     * the device authenticator's getDeviceId.
     */
    private String deviceUuid;
    private IAMCAuthenticatorCallback callback;
    private int authType;
    private String operation;
    private String extendInfo;
    /**
     * Kept for MessageStore; the superclass holds its own copy for creating the device
     * authenticator.
     */
    private Context context;

    //构造函数
    public VerifyAuthenticator(String clientName, String userName, String deviceId, int authType, Context context, String appKey, String operation, String extendInfo, IAMCAuthenticatorCallback callback) {
        // The superclass needs only context, authType and appKey, which it uses to create the
        // device authenticator on first use.
        super(context, authType, appKey);
        this.clientName = clientName;
        this.userName = userName;
        this.deviceUuid = deviceId;
        this.authType = authType;
        this.operation = operation;
        this.extendInfo = extendInfo;
        this.context = context;
        this.callback = callback;
    }

    //方法
    /**
     * 初始化认证流程
     */
    public void start() {
        // isIfaaSupported asks AuthenticatorFactory directly, while hasFingerprint is the first
        // call that creates the underlying authenticator.
        if (isIfaaSupported()) {
            if (hasFingerprint()) {
                // Each failed check reports through onAuthFailure and returns without any network
                // call; the challenge is requested only when both checks pass.
                RequestCall.newBuilder().setUrl("verify_init")
                        .addParam("cname", clientName)
                        .addParam("name", userName)
                        .addParam("did", getDeviceId())
                        .addParam("auth_type", authType)
                        .addParam("version", "2.0")
                        .setSuccessListener(new SuccessListener() {
                            @Override
                            public void onSuccess(ResponseEntity entity) {
                                // A success status alone is not enough: without server_response
                                // there is no challenge to sign, so it is reported as a service
                                // failure.
                                if (entity.getStatus() == HttpCode.HTTP_CODE_SUCCESS) {
                                    if (entity.getData().getServer_response() != null) {
                                        // Passes this object as the listener, so the device
                                        // outcome arrives in onStatus and onResult below.
                                        authenticateWith(entity.getData().getServer_response(), VerifyAuthenticator.this, 3);
                                    } else {
                                        callback.onAuthFailure(HttpCode.HTTP_CODE_FAILURE, "服务失败");
                                    }
                                } else {
                                    // Only authentication errors carry a server error code to
                                    // translate; toErrorCode turns its text into an HttpCode
                                    // value, and any unmatched text becomes HTTP_CODE_UNKNOWN.
                                    if (HttpCode.HTTP_CODE_AUTHENTICATION_ERROR == entity.getStatus()) {
                                        callback.onAuthFailure(toErrorCode(entity.getData().getCode()), entity.getData().getMessage());
                                    } else if (HttpCode.HTTP_CODE_FAILURE == entity.getStatus()) {
                                        callback.onAuthFailure(HttpCode.HTTP_CODE_FAILURE, "服务失败");
                                    } else {
                                        // Any other status is passed on as the error code with an
                                        // empty message.
                                        callback.onAuthFailure(entity.getStatus(), "");
                                    }
                                }
                            }
                        })
                        .setErrorListener(new HttpErrorListener() {
                            @Override
                            public void onHttpError(int code, String message) {
                                callback.onAuthFailure(code, message);
                            }
                        })
                        .setFailureListener(new NetworkErrorListener() {
                            @Override
                            public void onNetworkError(Call<ResponseEntity> call, Throwable throwable) {
                                // throwable.getMessage() can be null, so the caller may receive a
                                // null message here.
                                callback.onAuthFailure(HttpCode.HTTP_CODE_NETWORK_ERROR, throwable.getMessage());
                            }
                        })
                        .build()
                        .execute();
            } else {
                callback.onAuthFailure(InitSdkCode.RESULT_SYSTEM_NOT_INPUT_FINGERPRINT, "系统未录入指纹信息");
            }
        } else {
            callback.onAuthFailure(InitSdkCode.RESULT_NOT_SUPPORT_IFAA, "此设备不支持IFAA");
        }
    }

    /**
     * 发送后台认证请求
     *
     * @param message 认证信息
     */
    private void sendVerify(String message) {
        // Sends the encoded signature with update set to false, plus the operation and extra info,
        // which verify_init did not need.
        RequestCall.newBuilder().setUrl("verify")
                .addParam("cname", clientName)
                .addParam("name", userName)
                .addParam("did", getDeviceId())
                .addParam("uuid", deviceUuid)
                .addParam("auth_type", authType)
                .addParam("version", "2.0")
                .addParam("message", message)
                .addParam("update", false)
                .addParam("extend_info", extendInfo)
                .addParam("op", operation)
                .setSuccessListener(new SuccessListener() {
                    @Override
                    public void onSuccess(ResponseEntity entity) {
                        if (entity.getStatus() == HttpCode.HTTP_CODE_SUCCESS) {
                            // Boolean.TRUE.equals treats a missing auth_result the same as false,
                            // so a null value yields RESULT_FAILURE rather than an exception.
                            if (Boolean.TRUE.equals(entity.getData().getAuth_result())) {
                                callback.onAuthResult(AuthResultCode.RESULT_AUTH_SUCCESS);
                            } else {
                                callback.onAuthResult(AuthResultCode.RESULT_FAILURE);
                            }
                        } else {
                            // Unlike start, this handler gives an HTTP_CODE_FAILURE status no
                            // message of its own; it falls to the last branch with an empty
                            // message.
                            if (HttpCode.HTTP_CODE_AUTHENTICATION_ERROR == entity.getStatus()) {
                                callback.onAuthFailure(toErrorCode(entity.getData().getCode()), entity.getData().getMessage());
                            } else {
                                callback.onAuthFailure(entity.getStatus(), "");
                            }
                        }
                    }
                })
                .setErrorListener(new HttpErrorListener() {
                    @Override
                    public void onHttpError(int code, String message) {
                        callback.onAuthFailure(code, message);
                    }
                })
                .setFailureListener(new NetworkErrorListener() {
                    @Override
                    public void onNetworkError(Call<ResponseEntity> call, Throwable throwable) {
                        callback.onAuthFailure(HttpCode.HTTP_CODE_NETWORK_ERROR, throwable.getMessage());
                    }
                })
                .build()
                .execute();
    }

    @Override
    public void onStatus(int status) {
        // Intermediate device statuses go straight to the caller unchanged.
        callback.onAuthStatus(status);
    }

    @Override
    public void onResult(AuthResult result) {
        // Only a signed result continues to the server; any other result code is handed to the
        // caller as the final result.
        if (AuthResult.RESULT_SIGNED == result.getResultCode()) {
            String message = result.getMessage();
            // A signed result without a message stops here with no callback at all, so the caller
            // hears nothing further.
            if (message != null) {
                // The same encoded value is stored before it is sent, replacing any message saved
                // by an earlier run.
                MessageStore.saveMessage(context, IdentityAuthenticatorHmacSHA256Helper.encode(message));
                sendVerify(IdentityAuthenticatorHmacSHA256Helper.encode(message));
            }
        } else {
            callback.onAuthResult(result.getResultCode());
        }
    }
}
