/*
 * Stand-in for the ImmersionBar library (com.gyf.barlibrary), which is not served here.
 * It replaces ImmersionBar.with(activity).init(), the only call the app makes: the status bar
 * is made transparent so the screen's own colours show through. Written from its caller.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

public class ImmersionBar {
    private final Activity activity;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the colour changes; the library's init() also lays the screen's content out
            // under the status bar.
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
