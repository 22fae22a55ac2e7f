package com.bridalin.amc.sdk.auth;

import com.bridalin.amc.sdk.auth.model.AuthResult;

/**
 * 本地认证的状态和结果回调
 */
public interface AuthListener {

    /** 认证状态，见 AuthStatusCode */
    void onStatus(int status);

    /** 认证结果：100 为已签名的认证信息，其它为 AuthResultCode */
    void onResult(AuthResult result);
}
