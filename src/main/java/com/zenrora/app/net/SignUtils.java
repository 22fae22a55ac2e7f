/*
 * Builds a request signature. buildSignString sorts the parameter names, joins each non-empty name
 * with its value in that order, and appends a fixed key string. md5Sign then hashes that string as
 * UTF-8 and renders the digest as lowercase hex. nullToEmpty turns null into an empty string for
 * the emptiness check.
 */
package com.zenrora.app.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

public class SignUtils {

    public static String nullToEmpty (Object str) {
        if (str == null) {
            return "";
        }
        return str.toString();
    }


    /**
     * params must not be null. An empty map yields just the appended key string.
     */
    public static String buildSignString(Map<String, String> params) {
        // 1.把参数名进行排序
        int size = params.size();
        String[] keyArray = new String[size];
        int i = 0;
        for (Map.Entry<String, String> item : params.entrySet()) {
            keyArray[i] = item.getKey();
            i++;
        }
        // Names are compared character by character, and when one name is a prefix of the other
        // the shorter comes first. For example, "ab" sorts before "abc" (2-3 is negative), and
        // "ab" sorts before "b" ('a'-'b' is negative).
        Arrays.sort(keyArray, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                int i = 0;
                int l1 = lhs.length();
                int l2 = rhs.length();
                int ret = Math.min(l1, l2);
                while (ret-- != 0) {
                    char c1 = lhs.charAt(i);
                    char c2 = rhs.charAt(i);
                    if (c1 != c2) {
                        return c1 - c2;
                    }
                    i++;
                }
                return l1 - l2;
            }

        });
        // 2.把参数值拼接成字符串，参数名和参数值中间没有连接字符
        StringBuilder result = new StringBuilder();
        for (i = 0; i < size; i++) {
            String valTemp = params.get(keyArray[i]);
            // A parameter whose value is null or empty is left out entirely, name included. For
            // example, {b=2, a=1, c=""} gives "a1b2" before the key.
            if (valTemp == null || valTemp.toString().equals("")) {
                continue;
            }
            result.append(keyArray[i]+params.get(keyArray[i]));
        }
        // 末尾追加签名密钥
        result.append("SIGN_KEY_PLACEHOLDER");
        return result.toString();
    }

    /**
     * 功能：MD5签名，出错时返回 null
     * @param params：用来拼接成签名串
     * @return String 签名结果
     */
    public static String md5Sign(Map<String, String> params) {
        String prestr = buildSignString(params);
        if (nullToEmpty(prestr).equals("")) {
            return "";
        }
        byte[] data = null;
        StringBuffer result = new StringBuffer("");
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(prestr.getBytes("UTF-8"));
            data = digest.digest();
            // Each byte becomes two hex digits. A negative byte is shifted into 0-255 (-1 becomes
            // 255, "ff"), and a value under 16 gets a leading zero (10 becomes "0a"), so a 16-byte
            // MD5 digest always yields 32 characters.
            for (int i = 0; i < data.length; i++) {
                int v = data[i];
                if (v < 0){
                    v += 256;
                }
                if (v < 16) {
                    result.append("0");
                }
                result.append(Integer.toHexString(v));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result.toString();
    }
}
