/*
 * Debug logger that writes to android.util.Log under one fixed tag and stays silent until init
 * finds the application debuggable.
 */
package cn.solvorio.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 调试日志
 */
public class L {
    /**
     * Built once, when the class is first used, from AppUtil.getAppName().
     */
    private static final String tag = AppUtil.getAppName() + " Print";
    /**
     * False by default, so every log call before init is dropped.
     */
    private static boolean enabled;

    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 初始化，仅在可调试的应用中输出日志
     */
    public static void init(Context context) {
        // A missing ApplicationInfo also leaves logging off.
        enabled = (context.getApplicationInfo() != null) && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }


    public static void d(String msg) {
        if (enabled) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        if (enabled) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void i(String msg) {
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void v(String msg) {
        if (enabled) {
            android.util.Log.v(tag, msg);
        }
    }

    /**
     * Varargs forms pass the parts to StringUtil.buffer; a call with exactly one String picks the
     * single-argument overload above.
     */
    public static void d(String... msg) {
        if (enabled) {
            android.util.Log.d(tag, StringUtil.buffer(msg));
        }
    }

    public static void e(String... msg) {
        if (enabled) {
            android.util.Log.e(tag, StringUtil.buffer(msg));
        }
    }

    public static void i(String... msg) {
        if (enabled) {
            android.util.Log.i(tag, StringUtil.buffer(msg));
        }
    }

    public static void v(String... msg) {
        if (enabled) {
            android.util.Log.v(tag, StringUtil.buffer(msg));
        }
    }
}
