package com.yanzhenjie.album;

import android.widget.ImageView;

/**
 * Stand-in for the album library's image loader hook, which the app fills with Glide.
 */
public interface AlbumLoader {

    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);
}
