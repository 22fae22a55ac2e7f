package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.AlbumCamera;

/**
 * Stand-in for the album library's entry point (the served build needs the old support library,
 * which can't sit beside AndroidX). It keeps the configuration the app hands it.
 */
public final class Album {

    private static AlbumConfig config;

    private Album() {
    }

    public static void initialize(AlbumConfig albumConfig) {
        config = albumConfig;
    }

    public static AlbumConfig getAlbumConfig() {
        return config;
    }

    /** The camera: shoots an image and hands back its path. */
    public static AlbumCamera camera(Context context) {
        return new AlbumCamera(context);
    }
}
