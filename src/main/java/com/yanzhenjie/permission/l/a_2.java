/*
 * Adapts a plain Context or an Activity to the base class: c() returns the wrapped context, and
 * f(), g() and h() each branch on whether that context is an Activity, falling back to platform
 * calls when it is not.
 */
package com.yanzhenjie.permission.l;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * <p>
 * 请求权限的上下文 {@link Context} or {@link Activity}.
 * </p>
 */
public class a_2 extends b_2 {

    private Context d;

    public a_2(Context context) {
        this.d = context;
    }

    @Override
    public Context c() {
        return this.d;
    }

    @Override
    public boolean f(String permission) {
        // If at Android 6.0 below did not support, return to false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M/*23*/)
            return false;

        if (d instanceof Activity)
            return ((Activity) d).shouldShowRequestPermissionRationale(permission);
        // A plain context has no rationale method, so the method is looked up by reflection on the
        // PackageManager's runtime class; any failure, including a missing method, yields false.
        PackageManager packageManager = d.getPackageManager();
        Class<? extends PackageManager> brand = packageManager.getClass();
        try {
            Method method = brand.getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!method.isAccessible())
                method.setAccessible(true);
            return (boolean) method.invoke(packageManager, permission);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void g(Intent intent) {
        if (d instanceof Activity)
            d.startActivity(intent);
        else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            d.startActivity(intent);
        }
    }

    @Override
    public void h(Intent intent, int code) {
        if (d instanceof Activity)
            ((Activity) d).startActivityForResult(intent, code);
        else {
            // Same fallback as g(); code is not passed on here, so no result is delivered for it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            d.startActivity(intent);
        }
    }
}
