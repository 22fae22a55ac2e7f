/*
 * Draws an overlay over a preview area: the part of the preview outside a rounded guide rectangle
 * is dimmed, a faint gradient fills the guide, the guide is outlined, and the edges flagged in a
 * DetectionInfo are traced in green. setCameraPreviewRect must be called before
 * setGuideAndRotation, because the gradient and the dimming path are built there only when a
 * preview rect is already held, and onDraw uses both. setDetectionInfo stores the latest edge
 * flags and redraws. setCheck arms a one-shot darker fill that onDraw uses up.
 */
package com.lorritor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lianlian.face.DetectionInfo;

public class OverlayView extends View {
    /**
     * Guide rectangle; also the bounds of the gradient and the source of mRectF.
     */
    private Rect mGuide;
    private int mRotation;

    private final Paint mGuidePaint;
    private final Paint mLockedBackgroundPaint;
    /**
     * Density divided by 1.5, so it is 1 at a density of 1.5; e.g. density 3 gives 2, which scales
     * the logo size in setGuideAndRotation.
     */
    private float mScale  = 1;
    private int mRotationFlip = 1;
    /**
     * Corner radius of the guide, 20 dp converted to pixels; e.g. 60 px at density 3.
     */
    private float mRadius;
    /**
     * Float copy of mGuide, used for the outline and for the hole in the dimming path.
     */
    private RectF mRectF;

    /**
     * Indexed by quarter turns of the rotation, so 0, 90, 180 and 270 pick top-to-bottom,
     * left-to-right, bottom-to-top and right-to-left.
     */
    private final static GradientDrawable.Orientation[] GRADIENT_ORIENTATIONS = {GradientDrawable.Orientation.TOP_BOTTOM,
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BOTTOM_TOP,
            GradientDrawable.Orientation.RIGHT_LEFT} ;

    private GradientDrawable mGradientDrawable;
    private Bitmap mBitmap;
    private final static float CORNER_RADIUS_SIZE = 0.06666667f;
    private final static int GUIDE_STROKE_WIDTH = 4;
    private final static int BUTTON_TOUCH_TOLERANCE = 20;

    private final Paint mBackgroundPaint;
    private boolean isCheck;

    private DetectionInfo mDInfo;        //识别检测信息
    private boolean[] arcsEdges;    //四个圆弧，是否显示
    private boolean[] linesEdges;   //四条直线，是否显示

    /**
     * Preview rect with the rounded guide cut out; rebuilt in setGuideAndRotation.
     */
    private Path mLockedBackgroundPath;
    private Rect mCameraPreviewRect;
    private Rect mLogoRect;
    private Rect mTorchRect;
    private int guideColor = Color.WHITE;


    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScale = getResources().getDisplayMetrics().density / 1.5f;

        mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLockedBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLockedBackgroundPaint.clearShadowLayer();
        mLockedBackgroundPaint.setStyle(Paint.Style.FILL);
        // Darker fill, alpha 0xBB of 0xFF, shown for one draw after setCheck(true) while detection
        // info is held.
        mLockedBackgroundPaint.setColor(0xBB000000);
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.clearShadowLayer();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        // Normal dimming fill, alpha 0x66, lighter than the locked fill.
        mBackgroundPaint.setColor(0x66000000);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());

    }




    /**
     * Turns int corners into a RectF, since drawArc takes its bounds as floats.
     */
    private RectF getRectF(int left,int top,int right,int bottom) {
        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top  = top;
        rectF.right = right;
        rectF.bottom = bottom;
        return rectF;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only these two are checked; mGradientDrawable and mLockedBackgroundPath must already
        // exist once both are set.
        if (mGuide == null || mCameraPreviewRect == null) {
            return;
        }

        canvas.save();

        mGradientDrawable.draw(canvas);

        // isCheck is cleared after one use, so the darker fill lasts a single draw; setCheck does
        // not invalidate, so it shows on the next redraw, e.g. one caused by setDetectionInfo.
        if (mDInfo != null && isCheck) {
            canvas.drawPath(mLockedBackgroundPath, mLockedBackgroundPaint);
            isCheck = false;
        } else {
            canvas.drawPath(mLockedBackgroundPath, mBackgroundPaint);
        }

        // The full outline is drawn first in guideColor, so the green segments drawn next lie on
        // top of it.
        mGuidePaint.clearShadowLayer();
        mGuidePaint.setStrokeWidth(GUIDE_STROKE_WIDTH);
        mGuidePaint.setColor(guideColor);
        mGuidePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(mRectF, mRadius, mRadius, mGuidePaint);

        mGuidePaint.clearShadowLayer();
        //根据detect,部分边界显示绿色
        mGuidePaint.setColor(Color.parseColor("#24b482"));
        // Each edge draws its straight part, inset by mRadius at both ends, plus the half of each
        // adjacent corner arc next to it. Angles start at 3 o'clock and run clockwise, so the
        // top-left arc spans 180 to 270: 225 to 270 belongs to the top edge and 180 to 225 to the
        // left, and two adjacent edges together close the corner.
        if (mDInfo != null) {
            //四条直线
            if (mDInfo.topEdge) {
                canvas.drawLine(mGuide.left + mRadius, mGuide.top, mGuide.right - mRadius, mGuide.top, mGuidePaint);
                // The cast applies before doubling, so the arc box is twice the truncated radius;
                // e.g. mRadius 52.5 gives a 104 px square.
                canvas.drawArc(getRectF(mGuide.left, mGuide.top, mGuide.left + (int) mRadius * 2, mGuide.top + (int) mRadius * 2),
                        225, 45, false, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.right - (int) mRadius * 2, mGuide.top,
                        mGuide.right, mGuide.top + (int) mRadius * 2), 270, 45, false, mGuidePaint);
            }
            if (mDInfo.bottomEdge) {
                canvas.drawLine(mGuide.left + mRadius, mGuide.bottom, mGuide.right - mRadius, mGuide.bottom, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.left, mGuide.bottom - (int) mRadius * 2, mGuide.left + (int) mRadius * 2,
                        mGuide.bottom), 90, 45, false, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.right - (int) mRadius * 2, mGuide.bottom - (int) mRadius * 2,
                        mGuide.right, mGuide.bottom), 45, 45, false, mGuidePaint);
            }
            if (mDInfo.leftEdge) {
                canvas.drawLine(mGuide.left, mGuide.top + mRadius, mGuide.left, mGuide.bottom - mRadius, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.left, mGuide.top, mGuide.left + (int) mRadius * 2, mGuide.top + (int) mRadius * 2),
                        180, 45, false, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.left, mGuide.bottom - (int) mRadius * 2, mGuide.left + (int) mRadius * 2,
                        mGuide.bottom), 135, 45, false, mGuidePaint);
            }
            if (mDInfo.rightEdge) {
                canvas.drawLine(mGuide.right, mGuide.top + mRadius, mGuide.right, mGuide.bottom - mRadius, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.right - (int) mRadius * 2, mGuide.top,
                        mGuide.right, mGuide.top + (int) mRadius * 2), 315, 45, false, mGuidePaint);
                canvas.drawArc(getRectF(mGuide.right - (int) mRadius * 2, mGuide.bottom - (int) mRadius * 2,
                        mGuide.right, mGuide.bottom), 0, 45, false, mGuidePaint);
            }
        }

        canvas.restore();
    }

    public void setCameraPreviewRect(Rect cameraPreviewRect) {
        mCameraPreviewRect = cameraPreviewRect;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    //设置当前边界信息，决定边界绿线的绘制
    public void setDetectionInfo(DetectionInfo dInfo) {
        // Null is ignored, so the previous info keeps being drawn.
        if (dInfo == null) {
            return;
        }
        mDInfo = dInfo;

        if (arcsEdges == null) {
            arcsEdges = new boolean[4];  // 从左上角开始，顺时针
        }
        // A corner is set only when both edges meeting there are set.
        arcsEdges[0] = mDInfo.leftEdge && mDInfo.topEdge;
        arcsEdges[1] = mDInfo.topEdge && mDInfo.rightEdge;
        arcsEdges[2] = mDInfo.rightEdge && mDInfo.bottomEdge;
        arcsEdges[3] = mDInfo.bottomEdge && mDInfo.leftEdge;

        if (linesEdges == null) {
            linesEdges = new boolean[4];  //从上边线开始，顺时针
        }
        linesEdges[0] = mDInfo.topEdge;
        linesEdges[1] = mDInfo.rightEdge;
        linesEdges[2] = mDInfo.bottomEdge;
        linesEdges[3] = mDInfo.leftEdge;

        // Requests a redraw so the new edges show.
        invalidate();
    }


    public void setGuideAndRotation(Rect guide, int rotation) {
        mRotation = rotation;
        mGuide = guide;
        mRectF = new RectF(mGuide.left,mGuide.top,mGuide.right,mGuide.bottom);
        invalidate();
        Point logoSize;
        // Rotations of 90 or 270 swap the logo size to 40 by 60 scaled units and set the flip to
        // -1; e.g. with mScale 2 the size becomes 80 by 120.
        if (mRotation % 180 != 0) {
            logoSize = new Point((int) (40 * mScale), (int) (60 * mScale));
            mRotationFlip = -1;
        } else {
            logoSize = new Point((int) (60 * mScale), (int) (40 * mScale));
            mRotationFlip = 1;
        }

        // Without a preview rect the gradient and path are not built, so a later call is needed
        // once the rect is set.
        if (mCameraPreviewRect != null) {
            // E.g. rotation 270 gives index 3, right to left; 360 wraps back to index 0.
            GradientDrawable.Orientation orientation = GRADIENT_ORIENTATIONS[(mRotation / 90) % GRADIENT_ORIENTATIONS.length];
            // White-to-black gradient drawn at alpha 50 of 255 inside the guide, rounded with the
            // same radius as the outline.
            mGradientDrawable = new GradientDrawable(orientation, new int[]{Color.WHITE, Color.BLACK});
            mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            mGradientDrawable.setBounds(mGuide);
            mGradientDrawable.setCornerRadius(mRadius);
            mGradientDrawable.setAlpha(50);
            mLockedBackgroundPath  = new Path();
            // The preview minus the rounded guide, so the fill dims only what lies outside it.
            mLockedBackgroundPath.addRect(new RectF(mCameraPreviewRect), Path.Direction.CW);
            mLockedBackgroundPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CCW);
        }
    }

    /**
     * Does not invalidate; the colour takes effect on the next draw.
     */
    public void setGuideColor(int guideColor) {
        this.guideColor = guideColor;
    }
}
