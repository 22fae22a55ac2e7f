package com.bridalin.amc.sdk.openapi.auth;

/**
 * 认证结果回调接口
 */
public interface IAMCAuthenticatorCallback {

    /**
     * 认证失败回调
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onAuthFailure(int errorCode, String errorMessage);

    /**
     * 判断是否注册
     *
     * @param isExist true--注册ture， false--未注册
     */
    void onExist(boolean isExist);

    /**
     * 认证状态回调
     *
     * @param status 认证状态的状态码
     */
    void onAuthStatus(int status);

    /**
     * 认证结果回调
     *
     * @param code 认证的结果状态码
     */
    void onAuthResult(int code);
}
