/*
 * Declares the operations a caller can run for one user and device: register, check, authenticate,
 * update, deregister, cancel and opening system enrollment. Every method returns void, so
 * implementations report outcomes on their own.
 */
package com.bridalin.amc.sdk.openapi.auth;

public abstract class AMCAuthentication {

    public AMCAuthentication() {

    }

    /**
     * 取消认证
     */
    public abstract void cancelAuth();

    /**
     * 认证
     */
    public abstract void doAuthenticate();

    /**
     * 检查是否已经注册
     */
    public abstract void doCheck();

    /**
     * 取消注册
     */
    public abstract void doDeregister();

    /**
     * 注册
     */
    public abstract void doRegister();

    /**
     * 更新
     */
    public abstract void doUpdate();

    /**
     * 弹出系统录指纹界面
     */
    public abstract void startSystemEnrollManger();
}
