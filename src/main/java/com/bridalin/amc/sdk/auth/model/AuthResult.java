/*
 * An immutable outcome passed to AuthListener.onResult; both fields are fixed in the constructor.
 */
package com.bridalin.amc.sdk.auth.model;

/**
 * 本地认证结果：resultCode 100 时 message 为签名后的认证信息，其它值为 AuthResultCode
 */
public class AuthResult {

    /**
     * Only for this code does RegisterTask send the message to the server; every other code ends
     * the flow.
     */
    public static final int RESULT_SIGNED = 100;

    private final int resultCode;
    private final String message;

    public AuthResult(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
