/*
 * A lazily created singleton owns one directory under the app cache dir and creates it on first
 * use; clear empties it.
 */
package cn.solvorio.cache;

import java.io.File;

import cn.solvorio.base.JinLib;

/**
 * 磁盘缓存，文件保存在应用缓存目录下的 ACache 目录
 */
public class ACache {
    private static ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; JinLib.sContext must
     * already be set, or this throws.
     */
    public static synchronized ACache get() {
        if (instance == null) {
            instance = new ACache(new File(JinLib.sContext.getCacheDir(), "ACache"));
        }
        return instance;
    }

    /**
     * 清空全部缓存
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        // Only direct children are removed; delete does not remove a non-empty subdirectory, and
        // failed deletes are ignored.
        for (File f : files) {
            f.delete();
        }
    }
}
