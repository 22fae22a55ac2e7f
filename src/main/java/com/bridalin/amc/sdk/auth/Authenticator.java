package com.bridalin.amc.sdk.auth;

import com.bridalin.amc.sdk.auth.model.AuthRequest;

/**
 * 本地认证器（设备的指纹传感器）
 */
public interface Authenticator {

    /** 设备是否可用 */
    boolean isAvailable();

    /** 本机设备编号 */
    String getDeviceId();

    /** 取消正在进行的认证 */
    void cancel();

    /** 系统是否已录入指纹 */
    boolean hasFingerprint();

    /** 打开系统录入指纹界面 */
    void startEnroll();

    /** 进行一次本地指纹认证，结果通过 listener 返回 */
    void authenticate(AuthRequest request, AuthListener listener);
}
