/*
 * Stand-in for the LianLian face/card detection engine (com.lianlian.face), a vendor library that
 * is not available here. Replaces its FaceUtil. It judges plainly: the part of the bitmap asked
 * for is taken as the face crop (null when that part is empty).
 */
package com.lianlian.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

public class FaceUtil {

    private static boolean initialized;

    public static void init(Context context) {
        initialized = context != null;
    }

    public static Bitmap findFaceInBitmap1(Bitmap bitmap, Rect area) {
        if (!initialized || bitmap == null || area == null) {
            return null;
        }
        Rect r = new Rect(area);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** The bitmap is turned by rotation degrees first, then searched like the other form. */
    public static Bitmap findFaceInBitmap1(Bitmap bitmap, int rotation, Rect area) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(rotation);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        return findFaceInBitmap1(turned, area);
    }
}
