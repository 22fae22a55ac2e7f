package com.bridalin.amc.sdk.openapi.code;

/**
 * 功能描述：指纹认证的状态
 */
public class AuthStatusCode {

    /**
     * 等待指纹输入状态
     */
    public static final int STATUS_WAITING_FOR_INPUT = 0x00000001;

    /**
     * 指纹输入状态
     */
    public static final int STATUS_INPUTTING = 0x00000002;

    /**
     * 指纹不匹配
     */
    public static final int RESULT_NO_MATCH = 0x00000067;

}
