/*
 * Stand-in for the album library's own FileProvider, which shares the camera's output file under
 * the authority <package>.album.camera.provider (paths in res/xml/album_camera_provider.xml).
 * A subclass, so it can be declared beside the app's own FileProvider.
 */
package com.yanzhenjie.album.provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraFileProvider extends FileProvider {

    public static Uri uriFor(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".album.camera.provider", file);
    }
}
