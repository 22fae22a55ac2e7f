/*
 * Reads the running package's versionName from PackageManager, returning null for a null context
 * or a failed lookup; UpdateChecker treats that null as an outdated install.
 */
package common.utils.app.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class VersionUtil {

    /**
     * 当前安装包的 versionName，取不到时返回 null
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
