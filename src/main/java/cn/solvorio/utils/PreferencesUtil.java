/*
 * Static wrapper over one SharedPreferences store: the default store, or one named through
 * setName. Primitive values are written with apply and read back with caller or zero defaults;
 * other objects pass through StringUtil.objectToString and AES encryption into a string entry and
 * come back through getObject, which decrypts and deserializes. The stores are created lazily in
 * PreferenceHolder from JinLib.sContext, so that context must be set and setName called before the
 * first read or write.
 */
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
    /**
     * Passed only to getSharedPreferences for the named store.
     */
    private static int mode = Context.MODE_PRIVATE;
    private static String name;

    private PreferencesUtil() {
    }

    public static void add(String key, String value) {
        // apply writes to disk asynchronously and returns at once; a later read in this process
        // already sees the value.
        getPrefs().edit().putString(key, value).apply();
    }

    public static void add(String key, Object value) {
        // Other values are serialized, AES-encrypted and stored as a string; read them back only
        // through getObject. An argument whose static type is String goes to the plain overload
        // above instead.
        // If encryption fails, encrypt returns null, and putString with null removes the key.
        add(key, encrypt(StringUtil.objectToString(value)));
    }

    /**
     * A null Boolean, like a null Float below, throws NullPointerException on unboxing.
     */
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
    public static void clear(SharedPreferences prefs) {
        // Clears whatever store is passed in, not necessarily the one getPrefs selects.
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 解密
     */
    public static String decrypt(String value) {
        //解密
        String decrypted = null;
        try {
            // A fresh cipher object per call; encrypt below uses the same key and IV strings,
            // which getObject needs to read add(String, Object) values.
            AesCryptUtil aesCryptUtil = new AesCryptUtil();
            decrypted = aesCryptUtil.decrypt(value, "YOUR_AES_KEY", "YOUR_AES_IV");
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

        // Null whenever construction or decryption threw one of the caught exceptions.
        return decrypted;
    }

    /**
     * 加密
     */
    public static String encrypt(String value) {
        //加密
        String encrypted = null;
        try {
            AesCryptUtil aesCryptUtil = new AesCryptUtil();
            encrypted = aesCryptUtil.encrypt(value, "YOUR_AES_KEY", "YOUR_AES_IV");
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
        // Null on any caught failure.
        return encrypted;
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getPrefs().getBoolean(key, defVal);
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static float getFloat(String key, float defVal) {
        return getPrefs().getFloat(key, defVal);
    }

    public static float getFloat(String key) {
        return getPrefs().getFloat(key, 0);
    }

    public static int getInt(String key, int defVal) {
        return getPrefs().getInt(key, defVal);
    }

    public static int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0);
    }

    public static long getLong(String key, long defVal) {
        return getPrefs().getLong(key, defVal);
    }

    /**
     * 解密
     */
    public static <T> T getObject(String key) {
        // Only meaningful for keys written by add(String, Object), whose stored string is
        // encrypted; a missing key returns null without decrypting.
        String stored = getString(key);
        if (stored == null) return null;
        return StringUtil.stringToObject(decrypt(stored));
    }

    public static String getString(String key) {
        // Null when absent, which getObject relies on.
        return getPrefs().getString(key, null);
    }

    public static String getString(String key, String defVal) {
        return getPrefs().getString(key, defVal);
    }

    private static SharedPreferences getPrefs() {
        final SharedPreferences prefs;
        // The choice is remade on every call, so a later setName(null) switches back to the
        // default store.
        if (name == null) {
            prefs = PreferenceHolder.defaultPrefs;
        } else {
            prefs = PreferenceHolder.namedPrefs;
        }
        return prefs;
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
        // Once PreferenceHolder has been loaded, its named store keeps the name seen then; a later
        // different name still reads and writes that first file.
        PreferencesUtil.name = name;
    }

    /*
     * 内部类延迟创建两个实例
     */
    private static class PreferenceHolder {
        /**
         * The holder class, and so both fields, is initialised on the first getPrefs call,
         * creating the default and the named store together even if only one is used;
         * JinLib.sContext must be non-null by then.
         */
        private static final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(JinLib.sContext);
        private static final SharedPreferences namedPrefs = JinLib.sContext.getSharedPreferences(name, mode);
    }

}
