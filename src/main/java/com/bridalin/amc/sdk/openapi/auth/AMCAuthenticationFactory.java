/*
 * Chooses the AMCAuthentication implementation for an auth type; only the IFAA variant uses the
 * other arguments.
 */
package com.bridalin.amc.sdk.openapi.auth;

import android.content.Context;

public class AMCAuthenticationFactory {

    /**
     * 根据认证类型获取认证类
     *
     * @param clientName    终端名称
     * @param userName      用户名
     * @param deviceId      设备编号
     * @param authType      认证类型
     * @param operation     操作类型
     * @param extendInfo    扩展字段
     */
    public static AMCAuthentication getAMCAuthentication(String clientName, String userName, String deviceId,
                                                  int authType, Context context, String appKey, String operation, String extendInfo,
                                                  IAMCAuthenticatorCallback callback) {
        // Type 1 gets a working IfaaAuthentication, type 2 a NoOpAuthentication that ignores every
        // argument and never calls back, and any other value returns null, which callers must
        // check before use.
        if (authType == 1) {

            return new IfaaAuthentication(context, clientName, userName, deviceId, appKey, authType,
                    extendInfo, operation, callback);

        } else if (authType == 2) {

            return new NoOpAuthentication();
        }
        return null;
    }
}
