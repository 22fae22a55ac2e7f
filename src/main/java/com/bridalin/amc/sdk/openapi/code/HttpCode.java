/*
 * Integer codes for request outcomes, with 0 and -1 for plain success and failure and the
 * remaining codes in the 0x1001–0x100c block, plus 0x2000. The declaration order is not numeric
 * order: 0x100a comes before 0x1009, so check the values themselves before adding a new one.
 */
package com.bridalin.amc.sdk.openapi.code;

/**
 * 功能描述：网络请求Code
 */
public class HttpCode {

    public static final int HTTP_CODE_SUCCESS = 0;
    public static final int HTTP_CODE_FAILURE = -1;
    public static final int HTTP_CODE_NOT_FOUND = 0x00001001;
    public static final int HTTP_CODE_DEPLOY_TYPE_ERROR = 0x00001002;
    public static final int HTTP_CODE_STATUS_ERROR = 0x00001003;
    public static final int HTTP_CODE_NETWORK_ERROR = 0x00001004;
    public static final int INVALID_PARAMETER = 0x00001005;
    public static final int SYSTEM_ERROR = 0x00001006;
    public static final int IFAA_NOT_MATCH = 0x00001007;
    public static final int IFAA_ERR_WRONG_CHALLENGE = 0x00001008;
    public static final int IFAA_ERRNG_CHALLENGE = 0x0000100a;
    public static final int BIZ_ERROR = 0x00001009;
    public static final int IFAA_ERR_WRONG_AUTHDATAINDEX = 0x0000100b;
    public static final int HTTP_CODE_AUTHENTICATION_ERROR = 0x00002000;
    public static final int HTTP_CODE_UNKNOWN = 0x0000100c;
}
