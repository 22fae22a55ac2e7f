/*
 * Wraps PreferencesUtil with fixed keys: the member object under user, the last non-empty mobile
 * under mobile, and a device identifier under mac written once by init(). Login and certification
 * states are derived from the stored member on every call rather than cached, and clear() removes
 * only the member.
 */
package vendor.user.account.manager;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import cn.solvorio.base.JinLib;
import cn.solvorio.utils.PreferencesUtil;

import com.zenrora.zzb.net.entry.User;

/**
 * 登录会员: keeps the logged-in member in PreferencesUtil (which encrypts stored objects) and the
 * last mobile, which stays after logging out so the login screen can fill it in.
 */
public class UserManager {

    private static final String KEY_USER = "user";
    private static final String KEY_MOBILE = "mobile";

    /**
     * The context is not kept; all storage goes through PreferencesUtil's static methods.
     */
    public UserManager(Context context) {
    }

    /** Stores this install's identification code, which every request's common params carry. */
    public void init() {
        // Written only when absent, so the first non-empty ANDROID_ID is kept for later launches.
        if (TextUtils.isEmpty(PreferencesUtil.getString("mac", ""))) {
            String id = Settings.Secure.getString(JinLib.sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(id)) {
                PreferencesUtil.add("mac", id);
            }
        }
    }

    public boolean isLogin() {
        User user = getUser();
        // A stored member without a memberId counts as logged out.
        return user != null && !TextUtils.isEmpty(user.getMemberId());
    }

    public User getUser() {
        return PreferencesUtil.getObject(KEY_USER);
    }

    public void saveUser(User user) {
        PreferencesUtil.add(KEY_USER, (Object) user);
        // A member with an empty mobile leaves the previously saved mobile in place.
        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
            PreferencesUtil.add(KEY_MOBILE, user.getMobile());
        }
    }

    public void updateUser(User user) {
        saveUser(user);
    }

    public String getMobile() {
        return PreferencesUtil.getString(KEY_MOBILE, "");
    }

    /** 实名认证: the member's real name and face were verified. */
    public boolean isCertified() {
        User user = getUser();
        return user != null && user.getIsAuthentication();
    }

    public boolean isFaceVerified() {
        return isCertified();
    }

    public void clear() {
        PreferencesUtil.remove(KEY_USER);
    }
}
