/*
 * Test helpers that make Robolectric's shadow camera stand in for the device camera for the
 * GarraDor liveness screen. install registers a front camera and grants CAMERA, frame builds
 * synthetic NV21 images, and feed reads the screen's private camera and preview size by reflection
 * and delivers one frame through the preview callback. passLiveness chains these to get a started
 * screen to a result, and callerSettings builds the settings bundle that callers put under
 * "comprehensive_set". CardCamera reuses frame for the card scanner.
 */
package com.garrador;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The shadow camera as the device: a front camera, and preview frames handed to the liveness screen. */
public final class LiveCamera {
    private LiveCamera() {
    }

    /**
     * Must run before the screen is built: it registers camera id 0 as front-facing and grants
     * CAMERA to the application.
     */
    public static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A striped NV21 frame (enough contrast to hold a face); phase moves the stripes. */
    public static byte[] frame(int width, int height, int phase) {
        // An NV21 buffer is a full-size Y plane followed by interleaved V/U at a quarter of the
        // pixels each, so its length is w*h*3/2; for example, 640x480 gives 307200 + 153600 =
        // 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Vertical stripes 16 pixels wide alternate between luma 60 and 200. Phase shifts
                // them by that many pixels: for example, x=0 is 60 at phase 0 ((0/16)%2==0) and
                // 200 at phase 16 ((16/16)%2==1), so phase 16 swaps every stripe.
                nv21[y * width + x] = (byte) (((x + phase) / 16) % 2 == 0 ? 60 : 200);
            }
        }
        // Chroma bytes at 128 give no colour, so the image is grey stripes.
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return nv21;
    }

    /** Hands one frame of the given phase to the screen's camera. */
    public static void feed(GarraDorActivity activity, int phase) {
        // Reads private fields by name, so renaming camera, previewWidth or previewHeight in
        // GarraDorActivity breaks these helpers; the frame must match the preview size the screen
        // set up.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        int w = ReflectionHelpers.getField(activity, "previewWidth");
        int h = ReflectionHelpers.getField(activity, "previewHeight");
        shadowOf(camera).invokePreviewCallback(frame(w, h, phase));
    }

    /** Runs the liveness screen a caller started, doing both actions, and returns its result. */
    public static Intent passLiveness(Intent started) {
        // Feeds phases 0, 16, 16, 0: two changes of image with a repeated frame between them. All
        // four frames are delivered synchronously, and the screen is expected to have set
        // RESULT_OK by the end.
        GarraDorActivity live = Robolectric.buildActivity(GarraDorActivity.class, started).setup().get();
        feed(live, 0);
        feed(live, 16);
        feed(live, 16);
        feed(live, 0);
        org.junit.Assert.assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        return shadowOf(live).getResultIntent();
    }

    /** The settings bundle every caller sends. */
    public static Bundle callerSettings() {
        // The keys and values are what the liveness screen is started with. GarraDorActivityTest
        // relies on singleActionDectTime "8" for its timeout bounds, and on no random order, so
        // that the blink prompt comes first.
        Bundle set = new Bundle();
        set.putBoolean("isRandomable", false);
        set.putString("actions", "09");
        set.putString("selectActionsNum", "2");
        set.putString("singleActionDectTime", "8");
        set.putBoolean("isWaterable", false);
        set.putBoolean("openSound", true);
        return set;
    }
}
