package cn.solvorio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.solvorio.base.JinLib;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 偏好工具
 */
public class PreferencesUtil {
    private static int mode = Context.MODE_PRIVATE;
    private static String name;

    private PreferencesUtil() {
    }

    public static void add(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        getPrefs().edit().putString(key, value).apply();
    }

    public static void add(String key, Object value) {
        // Other values are serialized, AES-encrypted and stored as a string; read them back only
        // through getObject. An argument whose static type is String goes to the plain overload
        // above instead.
        String vStr = StringUtil.OtoString(value);
        // If encryption fails, encrypt returns null, and putString with null removes the key.
        add(key, encrypt(vStr));
    }

    public static void add(String key, Boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void add(String key, Float value) {
        getPrefs().edit().putFloat(key, value).apply();
    }

    public static void add(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void add(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    /**
     * 清除
     */
    public static void clear(SharedPreferences pf) {
        // Clears the given instance, not the one getPrefs would return.
        SharedPreferences.Editor edit = pf.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * 解密
     */
    public static String decrypt(String value) {
        //解密
        String decrez = null;
        try {
            AesCryptUtil aesCryptUtil = new AesCryptUtil();
            // Failures are only printed, so the caller receives null.
            decrez = aesCryptUtil.decrypt(value, "YOUR_AES_KEY", "YOUR_AES_IV");
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        return decrez;
    }

    /**
     * 加密
     */
    public static String encrypt(String value) {
        //加密
        String enrez = null;
        try {
            AesCryptUtil aesCryptUtil = new AesCryptUtil();
            // Failures are only printed, so the caller receives null.
            enrez = aesCryptUtil.encrypt(value, "YOUR_AES_KEY", "YOUR_AES_IV");
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return enrez;
    }

    public static boolean getBoolean(String s, boolean defVal) {
        return getPrefs().getBoolean(s, defVal);
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static float getFloat(String s, float defVal) {
        return getPrefs().getFloat(s, defVal);
    }

    public static float getFloat(String key) {
        return getPrefs().getFloat(key, 0);
    }

    public static int getInt(String s, int defVal) {
        return getPrefs().getInt(s, defVal);
    }

    public static int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0);
    }

    public static long getLong(String s, long defVal) {
        return getPrefs().getLong(s, defVal);
    }

    /**
     * 解密
     */
    public static <T> T getObject(String key) {
        String v = getString(key);
        // A missing key returns null without decrypting.
        if (v == null) return null;
        String vStr = decrypt(v);
        return StringUtil.stringToO(vStr);
    }

    public static String getString(String key) {
        return getPrefs().getString(key, null);
    }

    public static String getString(String s, String defVal) {
        return getPrefs().getString(s, defVal);
    }

    private static SharedPreferences getPrefs() {
        final SharedPreferences pf;
        // A non-null name switches to namedPrefs, whose file name is fixed as described at
        // PreferenceHolder.
        if (name == null) {
            pf = PreferenceHolder.defaultPrefs;
        } else {
            pf = PreferenceHolder.namedPrefs;
        }
        return pf;
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * 初始化一个名称
     *
     * @param name 指定
     *             {@link
     *             SharedPreferences}
     */
    public static void setName(String name) {
        PreferencesUtil.name = name;
    }

    /*
     * 内部类延迟创建两个实例
     */
    private static class PreferenceHolder {
        /**
         * Both instances are created together on the first getPrefs call, so namedPrefs keeps the
         * name set at that moment. setName must run before any read or write, and JinLib.sContext
         * must already be set.
         */
        private static final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(JinLib.sContext);
        private static final SharedPreferences namedPrefs = JinLib.sContext.getSharedPreferences(name, mode);
    }

}
