package com.bridalin.amc.sdk.openapi.code;

/**
 * 功能描述：认证SDK初始化的Code
 */
public class InitSdkCode {

    /**
     * 当前手机不支持指纹
     */
    public static final int RESULT_NOT_SUPPORT_IFAA = 0x00000065;

    /**
     * 目前机型操作系统不支持指纹传值
     */
    public static final int RESULT_SYSTEM_NOT_INPUT_FINGERPRINT = 0x00000066;
}
