/*
 * Application entry that runs setup at each process start. JinLib is initialized in every process,
 * while density, the static instance, the debug flag, the HTTP client and the album loader are set
 * only when the current process name equals the package name.
 */
package com.zenrora.app.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.solvorio.base.JinLib;
import cn.solvorio.utils.Density;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.zhouyou.http.EasyHttp;

import java.util.Locale;

public class MyApp extends Application {

    public static MyApp instance;
    public static boolean debuggable;

    /**
     * Matches this process's pid against the running processes; null means no entry matched.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            try {
                if (process.pid == pid) {
                    return process.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  null;
    }

    public static MyApp getInstance() {
        // Null in any process other than the main one, since instance is assigned only there.
        return instance;
    }

    public void onCreate() {
        super.onCreate();

        String processName = getProcessName(this);
        JinLib.initialize(this);

        //本应用才处理
        if (this.getApplicationContext().getPackageName().equals(processName)) {
            Density.setDensity(this);
            instance = this;
            // debuggable is set before initHttpClient, which passes it to debug().
            debuggable = getApplicationInfo() != null && 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);

            // HttpClient网络库
            initHttpClient();


            // Image
            Album.initialize(AlbumConfig.newBuilder(this)
                    .setAlbumLoader(new GlideImageLoader())
                    .setLocale(Locale.getDefault())
                    .build());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here so classes in secondary dex files are loadable before
        // onCreate runs.
        androidx.multidex.MultiDex.install(this);
    }

    private void initHttpClient() {
        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl("http://backend.example/")
                .debug(getApplicationContext().getPackageName(), debuggable)
                .setRetryCount(2)
                .setCertificates();
    }
}
