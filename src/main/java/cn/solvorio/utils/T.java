/*
 * Shows short toasts from either a message string or a string resource id, using JinLib.sContext,
 * which must be set first.
 */
package cn.solvorio.utils;

import android.widget.Toast;

import cn.solvorio.base.JinLib;

/**
 * Toast 工具，使用 JinLib 保存的全局 Context
 */
public class T {

    public static void showShort(String msg) {
        Toast.makeText(JinLib.sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(JinLib.sContext, resId, Toast.LENGTH_SHORT).show();
    }
}
