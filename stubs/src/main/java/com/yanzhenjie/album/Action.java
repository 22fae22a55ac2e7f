package com.yanzhenjie.album;

/**
 * Stand-in for the album library's result callback.
 */
public interface Action<T> {

    void onAction(T result);
}
