/*
 * Turns a whole file into one Base64 string for a JSON field; the file is read fully into memory,
 * and a read error propagates as IOException.
 */
package com.zenrora.zzb.utils;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Encodes files for JSON requests.
 */
public class FileEncodeUtil {

    /** The file's bytes as Base64 text, without line breaks. */
    public static String encodeToString(File file) throws IOException {
        return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }
}
