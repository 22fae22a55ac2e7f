/*
 * Integer result codes for registration, verification, deletion, update, failure, cancel, timeout
 * and no-match outcomes. Several values equal codes declared elsewhere: RESULT_NO_MATCH matches
 * AuthStatusCode.RESULT_NO_MATCH, and 0x65 and 0x66 match InitSdkCode's two results. A bare number
 * therefore has to be read with the class of the call that produced it.
 */
package com.bridalin.amc.sdk.openapi.code;

/**
 * 功能描述：认证结果的code
 */
public class AuthResultCode {

    // 注册成功代码
    public static final int RESULT_REG_SUCCESS = 0x00000001;
    // 验证成功代码
    public static final int RESULT_AUTH_SUCCESS = 0x00000002;
    // 删除指纹成功
    public static final int RESULT_DELETE_SUCCESS = 0x00000003;
    // 更新指纹成功
    public static final int RESULT_UPDATE_SUCCESS = 0x00000004;
    // 验证失败代码
    public static final int RESULT_FAILURE = 0x00000065;
    // 主动取消代码
    public static final int RESULT_CANCELED = 0x00000066;
    // 认证超时代码
    public static final int RESULT_TIMEOUT = 0x00000071;
    // 指纹不匹配
    public static final int RESULT_NO_MATCH = 0x00000067;
    public static final int RESULT_SYSTEMBLOCK = 0x00000081;
}
