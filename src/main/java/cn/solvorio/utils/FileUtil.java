/*
 * Static file helpers: an existence check that accepts null, the path of the preferred cache
 * directory, and a recursive delete of a directory's contents.
 */
package cn.solvorio.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import cn.solvorio.base.JinLib;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 缓存目录：外部存储可用时用外部缓存目录，否则用内部缓存目录
     */
    public static String getDiskCacheDir() {
        Context context = JinLib.sContext;
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // This can still return null while storage reports mounted, and the null check below
            // covers that case.
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * 删除目录下的所有缓存文件（目录本身保留）
     */
    public static void deleteCacheFile(File dir) {
        if (dir == null || !dir.exists()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                // The subdirectory is emptied first so that the delete below can remove it,
                // because a directory must be empty to be deleted.
                deleteCacheFile(f);
            }
            f.delete();
        }
    }
}
