/*
 * Non-instantiable holder for one lookup: the app's display label from the package manager, read
 * through JinLib.sContext, which must be set first.
 */
package cn.solvorio.utils;

import android.content.pm.ApplicationInfo;

import cn.solvorio.base.JinLib;

/**
 * 应用信息
 */
public class AppUtil {

    private AppUtil() {
    }

    /** The application's label, from the context JinLib was initialised with. */
    public static String getAppName() {
        ApplicationInfo info = JinLib.sContext.getApplicationInfo();
        return String.valueOf(JinLib.sContext.getPackageManager().getApplicationLabel(info));
    }
}
