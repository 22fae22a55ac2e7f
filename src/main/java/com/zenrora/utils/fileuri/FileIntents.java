/*
 * Makes an ACTION_VIEW intent for a file path. The path becomes a uri through FileUris, and the
 * type comes from the file name's extension. The flags let the receiving app read the uri and let
 * a context that is not an activity start it.
 */
package com.zenrora.utils.fileuri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Builds the intent that hands a local file to whichever app views its type, through the app's
 * FileProvider uri.
 */
public class FileIntents {

    public static Intent createOpenIntent(Context context, String filePath) {
        File file = new File(filePath);
        Uri uri = FileUris.getFileUri(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
        if ("apk".equals(extension)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
