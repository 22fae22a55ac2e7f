/*
 * Stand-in for the Luban image compression library (top.zibin.luban), written from this app's
 * calls. Replaces the library's OnCompressListener: the callbacks of one compression run, all
 * delivered on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
