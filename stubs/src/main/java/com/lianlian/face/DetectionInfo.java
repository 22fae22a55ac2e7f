/*
 * Stand-in for the LianLian face/card detection engine (com.lianlian.face), a vendor library that
 * is not available here. Replaces its DetectionInfo: what one card detection pass found.
 */
package com.lianlian.face;

import android.graphics.Bitmap;

public class DetectionInfo {
    /** 0 front, 1 back (the OCR type the frame was judged for). */
    public int cardType = -1;
    public Bitmap frontBitmap;
    public Bitmap frontFaceBitmap;
    public boolean leftEdge;
    public boolean topEdge;
    public boolean rightEdge;
    public boolean bottomEdge;
    /** -1 too dark, 0 normal. */
    public int lightType;
    public boolean isNeedFocus;

    /** A card counts as found when all four edges are. */
    public boolean detected() {
        return leftEdge && topEdge && rightEdge && bottomEdge;
    }
}
