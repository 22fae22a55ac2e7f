/*
 * The request handed to Authenticator.authenticate. The operation is fixed by the constructor,
 * while the challenge message stays null until setMessage is called, so an authenticate request
 * needs it set before the scan.
 */
package com.bridalin.amc.sdk.auth.model;

/**
 * 本地认证请求：operation 为 OP_REGISTER（生成设备密钥）或 OP_AUTHENTICATE（对服务端挑战签名），
 * message 为服务端下发的挑战
 */
public class AuthRequest {

    public static final int OP_REGISTER = 1;
    public static final int OP_AUTHENTICATE = 2;

    private final int operation;
    private String message;

    public AuthRequest(int authType, int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
