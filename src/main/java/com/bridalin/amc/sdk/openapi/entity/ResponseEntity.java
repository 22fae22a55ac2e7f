/*
 * A read-only view of one reply; the tasks branch on getStatus and read getData only for the
 * statuses that need it.
 */
package com.bridalin.amc.sdk.openapi.entity;

/**
 * 认证服务端的响应：status 0 成功，8192 业务错误（data.code/data.message），-1 服务失败
 */
public class ResponseEntity {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}
