/*
 * Mutable holder for the fields of a response result, with a plain getter and setter for each
 * field. auth_result is a boxed Boolean, so it stays null until set and callers must check before
 * unboxing. exist is a primitive that reads false until set.
 */
package com.bridalin.amc.sdk.openapi.entity;

public class Data {

    private String code;
    private String device_id;
    private String token;
    private String server_response;
    private String auth_type;
    private Boolean auth_result;
    private String message;
    private boolean exist;

    public String getAuth_type() {
        return auth_type;
    }

    public String getCode() {
        return code;
    }

    public Boolean getAuth_result() {
        return auth_result;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getToken() {
        return token;
    }

    public String getServer_response() {
        return server_response;
    }

    public boolean isExist() {
        return exist;
    }

    public String getMessage() {
        return message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setServer_response(String server_response) {
        this.server_response = server_response;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    public void setAuth_result(Boolean auth_result) {
        this.auth_result = auth_result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
