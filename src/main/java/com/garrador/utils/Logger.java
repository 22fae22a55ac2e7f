/*
 * Writes each message to the Android log at debug level under the given tag.
 */
package com.garrador.utils;

import android.util.Log;

/**
 * Debug log of the liveness module.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
