/*
 * Stand-in for the album library's still-image camera request: collects the two callbacks and starts
 * CameraActivity, which hands back the path of the image the camera wrote (or cancels).
 */
package com.yanzhenjie.album.api;

import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.app.CameraActivity;

public class ImageCameraRequest {

    private final Context context;
    private Action<String> resultAction;
    private Action<String> cancelAction;

    ImageCameraRequest(Context context) {
        this.context = context;
    }

    public ImageCameraRequest onResult(Action<String> action) {
        this.resultAction = action;
        return this;
    }

    public ImageCameraRequest onCancel(Action<String> action) {
        this.cancelAction = action;
        return this;
    }

    public void start() {
        CameraActivity.resultAction = resultAction;
        CameraActivity.cancelAction = cancelAction;
        Intent intent = new Intent(context, CameraActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
