/*
 * Stand-in for the LianLian face/card detection engine (com.lianlian.face), a vendor library that
 * is not available here. Replaces its OCR card detector. It judges plainly: a preview frame
 * (NV21) whose luminance inside the region of interest has enough contrast is a card; a frame
 * that is too dark is reported as such. A found card is handed to the listener as a grey bitmap,
 * with its right half as the face crop.
 */
package com.lianlian.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

public class OCR {

    /** Minimum standard deviation of luminance for a card. */
    static final float MIN_CONTRAST = 20f;
    /** Mean luminance below this is too dark. */
    static final float MIN_LIGHT = 40f;

    public interface OcrDetListener {
        boolean detSuccess(int type, Bitmap card, Bitmap face, float contrast, float light, float focus);

        void detSuccessScore(float contrast, float light, float focus);
    }

    private OcrDetListener listener;
    private int type;
    private final Rect roi = new Rect();
    private boolean initialized;

    public void init(Context context) {
        initialized = context != null;
        FaceUtil.init(context);
    }

    public void setOcrDetListener(OcrDetListener listener) {
        this.listener = listener;
    }

    /** 0 front, 1 back. */
    public void setType(int type) {
        this.type = type;
    }

    public void release() {
        initialized = false;
        listener = null;
    }

    public void setRoi(int left, int top, int right, int bottom) {
        roi.set(left, top, right, bottom);
    }

    /** The guide frame on screen: the region of interest scaled to the view, inset by 5%. */
    public void getFrame(int viewHeight, int viewWidth, int previewWidth, int previewHeight, int orientation, Rect out) {
        if (roi.isEmpty() || previewHeight <= 0) {
            out.set(0, 0, viewWidth, viewHeight);
        } else {
            float scale = viewWidth / (float) previewHeight;
            out.set((int) (roi.left * scale), (int) (roi.top * scale), (int) (roi.right * scale), (int) (roi.bottom * scale));
        }
        out.inset(out.width() / 20, out.height() / 20);
    }

    public boolean cardDet(byte[] nv21, int width, int height, DetectionInfo info, float minFocusScore, int flag) {
        if (!initialized || nv21 == null || info == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return false;
        }
        Rect r = new Rect(roi);
        if (r.isEmpty() || !r.intersect(0, 0, width, height)) {
            r.set(0, 0, width, height);
        }
        long sum = 0;
        long sumSq = 0;
        int n = 0;
        for (int y = r.top; y < r.bottom; y += 2) {
            for (int x = r.left; x < r.right; x += 2) {
                int v = nv21[y * width + x] & 0xff;
                sum += v;
                sumSq += (long) v * v;
                n++;
            }
        }
        float mean = sum / (float) n;
        float contrast = (float) Math.sqrt(Math.max(0, sumSq / (double) n - mean * mean));
        info.cardType = type;
        info.lightType = mean < MIN_LIGHT ? -1 : 0;
        info.isNeedFocus = false;
        boolean card = info.lightType == 0 && contrast >= MIN_CONTRAST;
        info.leftEdge = card;
        info.topEdge = card;
        info.rightEdge = card;
        info.bottomEdge = card;
        OcrDetListener l = listener;
        if (l != null) {
            l.detSuccessScore(contrast, mean, contrast);
        }
        if (!card) {
            return false;
        }
        int[] pixels = new int[r.width() * r.height()];
        for (int y = 0; y < r.height(); y++) {
            for (int x = 0; x < r.width(); x++) {
                int v = nv21[(r.top + y) * width + r.left + x] & 0xff;
                pixels[y * r.width() + x] = 0xff000000 | (v << 16) | (v << 8) | v;
            }
        }
        Bitmap cardBitmap = Bitmap.createBitmap(pixels, r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Bitmap face = FaceUtil.findFaceInBitmap1(cardBitmap, new Rect(r.width() / 2, 0, r.width(), r.height()));
        if (l != null) {
            l.detSuccess(type, cardBitmap, face, contrast, mean, contrast);
        }
        return true;
    }
}
