/*
 * Non-instantiable helper that finds the system status bar height by looking up its dimension
 * resource by name in the android package.
 */
package cn.solvorio.utils;

import android.content.Context;

/**
 * 屏幕信息
 */
public class AppUtils {

    private AppUtils() {
    }

    /** The status bar height in px from the system dimension, 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
