/*
 * Persists a single string in the app-private preferences file "message" under one key, so each
 * save replaces the last, and load returns null until something is saved.
 */
package com.bridalin.amc.sdk.openapi.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 后台认证信息存储
 */
public class MessageStore {

    public static void saveMessage(Context context, String message) {
        SharedPreferences prefs = context.getSharedPreferences("message", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("message_value", message);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting errors.
        editor.apply();
    }

    public static String loadMessage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("message", Context.MODE_PRIVATE);
        return prefs.getString("message_value", null);
    }
}
