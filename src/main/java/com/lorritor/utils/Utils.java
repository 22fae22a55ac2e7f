/*
 * Static helpers: string and long values in one private preferences file, camera lookup and
 * opening with the legacy Camera API, showing and hiding the soft keyboard, converting between
 * byte arrays and bitmaps, checking connectivity, and picking a cache directory. The camera
 * helpers chain: openCamera asks getCameraID for an index and then opens it.
 */
package com.lorritor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;

public class Utils {

    // 保存SharePreference
    public static void saveSharedPref(Context context, String key, String value) {
        // All four preference helpers share the file "ud_cache", so a key written here is read
        // back by the matching getter; apply() writes in the background and returns at once.
        SharedPreferences mSharedPreferences = context.getSharedPreferences("ud_cache", Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(key, value).apply();
    }

    // 保存SharePreference
    public static void saveSharedPref(Context context, String key, long value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("ud_cache", Context.MODE_PRIVATE);
        mSharedPreferences.edit().putLong(key, value).apply();
    }
    // 读取SharePreference
    public static long getSharedPref(Context context, String key, long defValue) {
        // getLong throws ClassCastException when the key holds a string written by the String
        // overload.
        SharedPreferences mSharedPreferences = context.getSharedPreferences("ud_cache", Context.MODE_PRIVATE);
        return mSharedPreferences.getLong(key, defValue);
    }

    // 读取SharePreference
    public static String getSharedPref(Context context, String key, String defValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("ud_cache", Context.MODE_PRIVATE);
        return mSharedPreferences.getString(key, defValue);
    }

    /**
     * Returns the index of the first camera facing the asked way, or -1 when none does. The info
     * object is filled for each camera queried, so after a match it describes that camera; when
     * null is passed a local object is used and the caller sees nothing.
     */
    public static int getCameraID(boolean front, Camera.CameraInfo mCameraInfo) {
        if (mCameraInfo == null) {
            mCameraInfo = new Camera.CameraInfo();
        }
        int num = Camera.getNumberOfCameras();
        // With a single camera, index 0 is returned without checking which way it faces.
        if (num == 1) {
            Camera.getCameraInfo(0, mCameraInfo);
            return 0;
        }

        for (int i = 0; i < num; i++) {
            Camera.getCameraInfo(i, mCameraInfo);
            if (front) {
                if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;
                }
            } else {
                if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null when no camera matches or Camera.open throws, e.g. when the camera is already
     * in use.
     */
    public static Camera openCamera(boolean front, Camera.CameraInfo mCameraInfo) {
        int id = getCameraID(front, mCameraInfo);
        if (id >= 0) {
            try {
                return Camera.open(id);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static void showInput(Context context, View focus) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED shows the keyboard even without an explicit request from the user.
        inputManager.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
    }

    public static void hideInput(Context context, IBinder token) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static Bitmap bytes2Bitmap(byte[] array, BitmapFactory.Options options) {
        if (array != null && array.length >= 0) {
            // decodeByteArray returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(array, 0, array.length, options);
        }
        return null;
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100; JPEG stores no alpha, so transparent pixels lose their
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * True as soon as any network reports CONNECTED; false when the service or the list is
     * missing.
     */
    public static boolean isNetworkAvailable(Context mContext) { // check network is available
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    // 获取应用缓存目录路径，外部存储可用时优先
    public static String getAppCachePath(Context ctx) {
        // External cache when external storage is mounted, else the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return ctx.getExternalCacheDir().toString();
        } else {
            return ctx.getCacheDir().toString();
        }
    }
}
