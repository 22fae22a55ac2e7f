/*
 * Compares two strings for equality where either or both may be null.
 */
package com.garrador.utils;

/**
 * String helpers of the liveness module.
 */
public class Strings {

    /** Null-safe equality. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
