/*
 * Static string helpers: a null-or-empty test, plain concatenation, and a pair of methods that
 * turn Java-serializable objects into Base64 text and back so they can be stored as strings.
 */
package cn.solvorio.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Joins the parts with no separator. */
    public static String buffer(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** A Serializable object as Base64 text, or null when it can't be written. */
    public static String objectToString(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // This throws when the object graph is not Serializable, and the catch turns that into
            // a null return.
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the output on one line; stringToObject decodes with the same flag, so
            // the two must stay matched.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The object that objectToString wrote, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T stringToObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            // The cast is unchecked. A stored type that differs from T fails later, at the
            // caller's assignment, with ClassCastException, not here.
            return (T) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
