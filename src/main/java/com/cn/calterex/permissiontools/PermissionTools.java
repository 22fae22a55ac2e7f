/*
 * Wraps the runtime permission flow of one activity around a single request code. Builder collects
 * the activity, the callback and the code. requestPermissions drops what is already granted and
 * asks only for the rest. The activity must pass its own onRequestPermissionsResult on, so the
 * matching result reaches the callback. A result with another request code is ignored, so several
 * instances can share one activity if their codes differ.
 */
package com.cn.calterex.permissiontools;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cn.calterex.permissiontools.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to a PermissionCallback. Permissions that
 * are already granted are reported at once; the others are requested, and the activity forwards
 * onRequestPermissionsResult here.
 */
public class PermissionTools {

    private final Activity activity;
    private final PermissionCallback callback;
    /**
     * Stays 0 when setRequestCode is never called.
     */
    private final int requestCode;

    private PermissionTools(Builder builder) {
        this.activity = builder.activity;
        this.callback = builder.callback;
        this.requestCode = builder.requestCode;
    }

    public void requestPermissions(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, no request is made and the callback gets every name passed in. A
        // call with no arguments therefore reports an empty list at once.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            }
            return;
        }
        // The outcome comes back later through onRequestPermissionsResult, not from this call.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without a callback there is nobody to report to, so the result is dropped.
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as denied, as when grantResults is
            // shorter or empty after an interrupted request.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Any denial wins: the callback then gets only the denied names, and the granted ones from
        // the same request are not reported.
        if (denied.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        } else {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }

    public static class Builder {
        private final Activity activity;
        private PermissionCallback callback;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPermissionCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionTools build() {
            return new PermissionTools(this);
        }
    }
}
