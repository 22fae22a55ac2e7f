/*
 * Every operation returns at once without side effects, so nothing is ever reported back to the
 * caller; the factory hands this class out for auth type 2.
 */
package com.bridalin.amc.sdk.openapi.auth;

/**
 * 所有操作均为空实现
 */
public class NoOpAuthentication extends AMCAuthentication {

    public NoOpAuthentication() {
        super();
    }

    @Override
    public void cancelAuth() {

    }

    @Override
    public void doAuthenticate() {

    }

    @Override
    public void doCheck() {

    }

    @Override
    public void doDeregister() {

    }

    @Override
    public void doRegister() {

    }

    @Override
    public void doUpdate() {

    }

    @Override
    public void startSystemEnrollManger() {

    }
}
