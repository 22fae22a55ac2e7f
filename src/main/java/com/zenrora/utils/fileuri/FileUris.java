/*
 * Turns a File into a Uri: a FileProvider content Uri on API 24 and above, a file Uri below.
 */
package com.zenrora.utils.fileuri;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUris {

    public static Uri getFileUri(Context context, File file){
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match a FileProvider declared in the app manifest.
            uri = FileProvider.getUriForFile(context,"com.zenrora.zzb.fileprovider",file);
        }else{
            uri = Uri.fromFile(file);
        }
        return uri;
    }

}
