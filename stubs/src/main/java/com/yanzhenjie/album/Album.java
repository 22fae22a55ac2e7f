package com.yanzhenjie.album;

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
}
