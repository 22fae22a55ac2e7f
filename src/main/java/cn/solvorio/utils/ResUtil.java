/*
 * Thin static wrappers that read strings and colors from JinLib.sResource, so that field must be
 * set before any call.
 */
package cn.solvorio.utils;

import androidx.core.content.res.ResourcesCompat;

import cn.solvorio.base.JinLib;

/**
 * 资源工具，使用 JinLib 保存的全局 Resources
 */
public class ResUtil {

    public static String getString(int resId) {
        return JinLib.sResource.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return JinLib.sResource.getString(resId, args);
    }

    public static int getColor(int resId) {
        // Passing null as the theme resolves the color without theme attributes.
        return ResourcesCompat.getColor(JinLib.sResource, resId, null);
    }
}
