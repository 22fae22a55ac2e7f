/*
 * Detects whether the screen has a notch by asking device-specific APIs: two are reached by
 * reflection on classes that exist only on some devices, one through a package-manager feature
 * flag. Each reflective lookup falls back to a default, false or a zero size, when the class,
 * method or call fails, so callers get a result on any device. hasNotch combines the three checks.
 */
package com.lorritor.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchInScreenUtils {

    public static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008;
    /**
     * Flag passed to FtFeature.isFeatureSupport by hasNotchInScreenAtVivo.
     */
    public static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;

    /**
     * 判断是否为刘海屏
     *
     * @param context context
     * @return hasNotch
     */
    public static boolean hasNotch(Context context) {
        // Checks run in this order and stop at the first true; if all are false the result is
        // false.
        if (hasNotchInScreen(context)) {
            return true;
        }
        if (hasNotchInOppo(context)) {
            return true;
        }
        if (hasNotchInScreenAtVivo(context)) {
            return true;
        }
        return false;
    }

    /**
     * 获取刘海尺寸：width、height
     * int[0]值为刘海宽度
     * int[1]值为刘海高度
     *
     * @return 返回0，代表未设置该UI属性
     */
    public static int[] getNotchSize(Context context) {
        // Stays {0, 0} when any step below throws.
        int[] ret = new int[]{0, 0};
        ClassLoader cl = context.getClassLoader();
        Class hwNotchSizeUtil = null;
        try {
            // Loaded by name so the code still runs on devices without this class; there it ends
            // in ClassNotFoundException.
            hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            // A static no-argument method, so the receiver passed to invoke is ignored.
            ret = (int[]) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "getNotchSize Exception");
        }
        return ret;
    }

    /**
     * 判断华为手机是否设置过刘海
     *
     * @param context context
     * @return 返回true，代表已经设置该UI属性
     */
    public static boolean hasNotchInScreen(Context context) {
        boolean hasNotchInScreen = false;
        ClassLoader cl = context.getClassLoader();
        Class hwNotchSizeUtil = null;
        try {
            hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Unboxing cast; a null result throws, and the generic catch leaves false.
            hasNotchInScreen = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "hasNotchInScreen Exception");
        }
        return hasNotchInScreen;
    }

    /**
     * OPPO刘海系统特性支持判断
     */
    public static boolean hasNotchInOppo(Context context) {
        // Reads a system feature flag by name, so no reflection or exception handling is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO 刘海系统特性支持判断
     */
    public static boolean hasNotchInScreenAtVivo(Context context) {
        boolean hasNotchInScreen = false;
        ClassLoader cl = context.getClassLoader();
        Class ftFeature = null;
        try {
            ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Passes NOTCH_IN_SCREEN_VIVO as the feature id; the same fallback to false applies on
            // failure.
            hasNotchInScreen = (boolean) get.invoke(ftFeature, NotchInScreenUtils.NOTCH_IN_SCREEN_VIVO);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "hasNotchInScreen Exception");
        }
        return hasNotchInScreen;
    }

}
