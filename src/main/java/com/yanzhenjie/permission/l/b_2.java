/*
 * Base for permission helpers: subclasses supply the context through c() and decide rationale and
 * activity-start behavior, while a() checks from that context whether the app may install
 * packages. The AppOpsManager, PackageManager and target SDK are taken from c() on first use and
 * cached in fields, so c() must return a usable context by then.
 */
package com.yanzhenjie.permission.l;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * 权限辅助类
 */
public abstract class b_2 {
    private int c;
    private AppOpsManager b;
    private PackageManager a;

    private AppOpsManager b() {
        if (b == null) {
            b = (AppOpsManager) c().getSystemService(Context.APP_OPS_SERVICE);
        }
        return b;
    }

    private PackageManager d() {
        if (a == null) {
            a = c().getPackageManager();
        }
        return a;
    }

    /**
     * c starts at 0, below 14, so the first call loads targetSdkVersion; a target below 14 would
     * be reloaded on every call.
     */
    private int e() {
        if (c < Build.VERSION_CODES.ICE_CREAM_SANDWICH/*14*/) {
            c = c().getApplicationInfo().targetSdkVersion;
        }
        return c;
    }

    /**
     * 得到上下文
     */
    public abstract Context c();

    /**
     * 是否应该显示给用户解释权限权的UI.
     *
     * @param permission 您要请求的权限.
     * @return ture，显示解释向用户权限的界面; otherwise，false.
     */
    public abstract boolean f(String permission);

    /**
     * 通过一个Intent开启一个Activity.
     *
     * @param intent 要启动的意图
     */
    public abstract void g(Intent intent);

    /**
     * 通过一个Intent开启一个Activity.
     *
     * @param intent 要启动的意图
     * @param code   回调代码
     */
    public abstract void h(Intent intent, int code);

    /**
     * 检测是否已获取安装应用程序权限
     */
    public final boolean a() {
        // Worked cases: SDK 22 returns true here; SDK 24 reaches the final else and returns true;
        // SDK 26 with target 26 asks canRequestPackageInstalls; SDK 26 with target 25 takes the
        // reflective checkOpNoThrow path, true only for MODE_ALLOWED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M/*23*/)
            return true;
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (e() >= Build.VERSION_CODES.O) {
                return d().canRequestPackageInstalls();
            } else {
                boolean result = true;
                try {
                    Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
                    // 66: OP_REQUEST_INSTALL_PACKAGES
                    int value = (int) checkOp.invoke(b(), 66, Process.myUid(), c().getPackageName());
                    // If the reflective call fails, the result stays true.
                    result = value == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                }
                return result;

            }
        } else {
            return true;
        }
    }
}
