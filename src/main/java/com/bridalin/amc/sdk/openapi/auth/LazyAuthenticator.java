/*
 * Wraps a device Authenticator and delays creating it through AuthenticatorFactory until the first
 * call that needs it, then forwards every Authenticator method to that one instance. It also
 * offers two helpers used by VerifyAuthenticator: building an authenticate request around a server
 * challenge, and turning server error text into HttpCode values.
 */
package com.bridalin.amc.sdk.openapi.auth;

import android.content.Context;

import com.bridalin.amc.sdk.adapter.AuthenticatorFactory;
import com.bridalin.amc.sdk.auth.AuthListener;
import com.bridalin.amc.sdk.auth.Authenticator;
import com.bridalin.amc.sdk.auth.model.AuthRequest;
import com.bridalin.amc.sdk.openapi.code.HttpCode;

public class LazyAuthenticator implements Authenticator {
    /**
     * Stays null until getAuthenticator runs; isIfaaSupported never sets it.
     */
    private Authenticator sharedAuthenticator = null;
    private Context context;
    private int authType;
    private String appKey;

    public LazyAuthenticator(Context context, int authType, String appKey) {
        this.context = context;
        this.authType = authType;
        this.appKey = appKey;
    }

    private Authenticator getAuthenticator() {
        if (sharedAuthenticator == null) {
            sharedAuthenticator = AuthenticatorFactory.create(context, authType, appKey);
        }
        return sharedAuthenticator;
    }

    @Override
    public boolean isAvailable() {
        return getAuthenticator().isAvailable();
    }

    @Override
    public String getDeviceId() {
        return getAuthenticator().getDeviceId();
    }

    @Override
    public void cancel() {
        getAuthenticator().cancel();
    }

    @Override
    public boolean hasFingerprint() {
        return getAuthenticator().hasFingerprint();
    }

    @Override
    public void startEnroll() {
        getAuthenticator().startEnroll();
    }

    /**
     * 判断adapter是否支持当前的认证类型
     *
     * @return true--支持，false--不支持
     */
    public boolean isIfaaSupported() {
        // Asks the factory by type only, so it works before any authenticator exists and does not
        // create one.
        return AuthenticatorFactory.isSupported(context, authType);
    }

    @Override
    public void authenticate(AuthRequest request, AuthListener listener) {
        getAuthenticator().authenticate(request, listener);
    }

    /**
     * The authType parameter, not the field, goes into the request, so callers choose the request
     * type independently of the type used to create the device authenticator.
     */
    public void authenticateWith(String message, AuthListener authListener, int authType) {
        AuthRequest request = new AuthRequest(authType, AuthRequest.OP_AUTHENTICATE);
        request.setMessage(message);
        authenticate(request, authListener);
    }

    /**
     * Matches the server's error text exactly and case-sensitively: "BIZ_ERROR" gives
     * HttpCode.BIZ_ERROR, while "biz_error" or any unlisted text gives HTTP_CODE_UNKNOWN.
     * serviceErr must not be null, since it is the receiver of every equals call.
     */
    public int toErrorCode(String serviceErr) {
        if (serviceErr.equals("INVALID_PARAMETER")) {
            return HttpCode.INVALID_PARAMETER;
        }
        if (serviceErr.equals("SYSTEM_ERROR")) {
            return HttpCode.SYSTEM_ERROR;
        }
        if (serviceErr.equals("IFAA_NOT_MATCH")) {
            return HttpCode.IFAA_NOT_MATCH;
        }
        if (serviceErr.equals("IFAA_ERR_WRONG_CHALLENGE")) {
            return HttpCode.IFAA_ERR_WRONG_CHALLENGE;
        }
        if (serviceErr.equals("BIZ_ERROR")) {
            return HttpCode.BIZ_ERROR;
        }
        if (serviceErr.equals("IFAA_ERRNG_CHALLENGE")) {
            return HttpCode.IFAA_ERRNG_CHALLENGE;
        }
        if (serviceErr.equals("IFAA_ERR_WRONG_AUTHDATAINDEX")) {
            return HttpCode.IFAA_ERR_WRONG_AUTHDATAINDEX;
        }
        return HttpCode.HTTP_CODE_UNKNOWN;
    }
}
