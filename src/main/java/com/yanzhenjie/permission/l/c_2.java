/*
 * Backs the base class with an androidx Fragment, forwarding rationale checks and activity starts
 * to it so results return to that fragment.
 */
package com.yanzhenjie.permission.l;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

/**
 * <p>
 * 请求权限的上下文 {@link Fragment}.
 * </p>
 */
public class c_2 extends b_2 {

    private Fragment d;

    public c_2(Fragment fragment) {
        this.d = fragment;
    }

    @Override
    public Context c() {
        // Fragment.getContext is null while the fragment is detached, and the base class caches
        // managers built from this value.
        return d.getContext();
    }

    @Override
    public boolean f(String permission) {
        // If at Android 6.0 below did not support, return to false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M/*23*/)
            return false;
        return d.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void g(Intent intent) {
        d.startActivity(intent);
    }

    @Override
    public void h(Intent intent, int code) {
        d.startActivityForResult(intent, code);
    }
}
