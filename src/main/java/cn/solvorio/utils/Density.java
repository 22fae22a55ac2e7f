/*
 * Overrides an Activity's display density so that the full screen width spans 360 dp, or the
 * height below the status bar spans 667 dp. setDensity must run first with the Application: it
 * captures the application metrics, status bar height and original densities that applyDensity
 * reads, and registers a callback once to follow font scale changes.
 */
package cn.solvorio.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Android 全面屏屏幕适配方案
 */
public class Density {
    private static DisplayMetrics metrics = null;
    private static float baseDensity = 0;
    private static float baseScaledDensity = 0;
    private static int statusBarHeight;

    public static void setDensity(Application application) {
        metrics = application.getResources().getDisplayMetrics();
        statusBarHeight = AppUtils.getStatusBarHeight(application);
        // baseDensity is 0 only until the first call, so the originals are captured and the
        // callback registered once.
        if (baseDensity == 0) {
            baseDensity = metrics.density;
            baseScaledDensity = metrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (configuration != null && configuration.fontScale > 0) {
                        // Refreshing the base keeps the user's font scale ratio in later
                        // applyDensity calls.
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    public static void setDefault(Activity activity) {
        applyDensity(activity, "width");
    }

    public static void setOrientation(Activity activity, String orientation) {
        applyDensity(activity, orientation);
    }

    private static void applyDensity(Activity activity, String orientation) {
        float targetDensity;
        float targetScaleDensity;

        // Only "height" selects height; any other string uses width. E.g. 1080 px wide gives
        // density 3.0 and densityDpi 160 × 3 = 480, and with a scaled-to-base ratio of 1.15,
        // scaledDensity becomes 3.45.
        if (orientation.equals("height")) {
            targetDensity = (metrics.heightPixels - statusBarHeight) / 667.0f;
        } else {
            targetDensity = metrics.widthPixels / 360.0f;
        }
        targetScaleDensity = targetDensity * (baseScaledDensity / baseDensity);

        DisplayMetrics activityDm = activity.getResources().getDisplayMetrics();
        activityDm.density = targetDensity;
        activityDm.scaledDensity = targetScaleDensity;
        activityDm.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
    }
}
