/*
 * Opens a file path by starting the intent FileIntents builds.
 */
package com.zenrora.utils.fileuri;

import android.content.Context;

public class FileOpener {

    public static void openFile(Context context, String filePath){
        context.startActivity(FileIntents.createOpenIntent(context, filePath));
    }

}
