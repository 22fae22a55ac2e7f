/*
 * Stand-in for the album library's camera entry (Album.camera(context)), written for this app's
 * callers: the served album build needs the old support library, which can't sit beside AndroidX.
 */
package com.yanzhenjie.album.api;

import android.content.Context;

public class AlbumCamera {

    private final Context context;

    public AlbumCamera(Context context) {
        this.context = context;
    }

    /** Shoot one still image. */
    public ImageCameraRequest image() {
        return new ImageCameraRequest(context);
    }
}
