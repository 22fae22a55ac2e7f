/*
 * Makes Robolectric's shadow camera act as the device for the ID card scanner (SuperActivity):
 * once the scanner has opened its camera, a contrasted frame from LiveCamera.frame is fed over and
 * over until the scanner finishes.
 */
package com.lorritor;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.garrador.LiveCamera;

import org.robolectric.util.ReflectionHelpers;

import support.Wait;

/** The shadow back camera as the device for the ID card scanner. */
public final class CardCamera {
    private CardCamera() {
    }

    /** Holds a card (a frame with contrast) before the shadow camera until both sides are read. */
    public static void scanBothSides(SuperActivity scanner) {
        // The scanner opens its camera asynchronously, so the test waits for the private camera
        // field before reading the preview size.
        Wait.until(() -> ReflectionHelpers.getField(scanner, "camera") != null);
        // Unlike in the liveness screen, the preview size here is held in static fields on
        // SuperActivity.
        int w = ReflectionHelpers.getStaticField(SuperActivity.class, "mPreviewWidth");
        int h = ReflectionHelpers.getStaticField(SuperActivity.class, "mPreviewHeight");
        byte[] card = LiveCamera.frame(w, h, 0);
        // Wait.until calls this lambda repeatedly, so each poll feeds one more frame while
        // startDetect is true, and the loop stops once the scanner is finishing after reading both
        // sides.
        Wait.until(() -> {
            Camera camera = ReflectionHelpers.getField(scanner, "camera");
            if (camera != null && (boolean) ReflectionHelpers.getField(scanner, "startDetect")) {
                shadowOf(camera).invokePreviewCallback(card);
            }
            return scanner.isFinishing();
        });
    }
}
