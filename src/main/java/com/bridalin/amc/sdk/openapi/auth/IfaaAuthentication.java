/*
 * Implements every AMCAuthentication operation for IFAA by building a new task object from the
 * stored user, device and key values and starting it; each task reports to the same caller
 * callback. Only cancelAuth and startSystemEnrollManger use a LazyAuthenticator. This one is
 * created once per instance and kept, and it is separate from the one each VerifyAuthenticator
 * builds for itself.
 */
package com.bridalin.amc.sdk.openapi.auth;

import android.content.Context;

import com.bridalin.amc.sdk.openapi.CheckTask;
import com.bridalin.amc.sdk.openapi.DeregisterTask;
import com.bridalin.amc.sdk.openapi.RegisterTask;
import com.bridalin.amc.sdk.openapi.UpdateTask;
import com.bridalin.amc.sdk.openapi.VerifyAuthenticator;

public class IfaaAuthentication extends AMCAuthentication {
    private Context context;
    private String clientName;
    private String userName;
    private String deviceUuid;
    private String appKey;
    private int authType;
    private String extendInfo;
    private String operation;
    private IAMCAuthenticatorCallback callback;
    private LazyAuthenticator authenticator;

    /**
     * Package-private, so instances come from AMCAuthenticationFactory; extendInfo comes before
     * operation in this parameter list.
     */
    IfaaAuthentication(Context context, String clientName, String userName, String deviceId, String appKey,
                       int authType, String extendInfo, String operation, IAMCAuthenticatorCallback callback) {
        super();
        this.context = context;
        this.clientName = clientName;
        this.userName = userName;
        this.deviceUuid = deviceId;
        this.appKey = appKey;
        this.authType = authType;
        this.extendInfo = extendInfo;
        this.operation = operation;
        this.callback = callback;
    }

    /**
     * Created on the first cancel or enroll request and reused afterwards.
     */
    private LazyAuthenticator getAuthenticator() {
        if (authenticator == null) {
            authenticator = new LazyAuthenticator(context, authType, appKey);
        }
        return authenticator;
    }

    @Override
    public void cancelAuth() {
        // Cancel reaches a running authentication only if AuthenticatorFactory.create gives both
        // LazyAuthenticators the same underlying object.
        getAuthenticator().cancel();
    }

    @Override
    public void doAuthenticate() {
        // VerifyAuthenticator takes operation before extendInfo, the reverse of this class's
        // constructor; both are Strings, so a swap would compile silently.
        new VerifyAuthenticator(clientName, userName, deviceUuid, authType, context, appKey, operation, extendInfo, callback).start();
    }

    @Override
    public void doCheck() {
        new CheckTask(context, authType, appKey, clientName, userName, callback).start();
    }

    @Override
    public void doDeregister() {
        new DeregisterTask(clientName, userName, deviceUuid, authType,
                context, appKey, operation, callback).start();
    }

    @Override
    public void doRegister() {
        new RegisterTask(clientName, userName, deviceUuid, authType,
                context, appKey, operation, callback).start();
    }

    @Override
    public void doUpdate() {
        new UpdateTask(clientName, userName, deviceUuid, authType, context, appKey,
                callback).start();
    }

    @Override
    public void startSystemEnrollManger() {
        getAuthenticator().startEnroll();
    }
}
