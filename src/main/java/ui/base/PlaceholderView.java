/*
 * A view that starts hidden and draws nothing, yet still takes space in layout. The constructor
 * turns VISIBLE into INVISIBLE, and onMeasure sizes it from the suggested minimum size within the
 * parent's spec, like an empty View.
 */
package ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 占位view，默认不可见，不绘制任何内容
 */
@Deprecated
public class PlaceholderView extends View {

    @Deprecated
    public PlaceholderView(Context context) {
        this(context, null);
    }

    @Deprecated
    public PlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Deprecated
    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // GONE from layout attributes is kept; only VISIBLE becomes INVISIBLE, so the view still
        // reserves its measured space.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * super.draw is never called, so neither background nor content is drawn.
     */
    @Override
    @Deprecated
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        // do nothing
    }

    private static int measureSize(int suggest, int measureSpec) {
        int result = suggest;

        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        // UNSPECIFIED keeps suggest, AT_MOST caps it at the spec size, EXACTLY takes the spec
        // size; e.g. suggest 48 under AT_MOST 30 gives 30.
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
            default:
                result = suggest;
                break;

            case MeasureSpec.AT_MOST:
                result = Math.min(suggest, specSize);
                break;

            case MeasureSpec.EXACTLY:
                result = specSize;
        }

        return result;
    }

    @Override
    @Deprecated
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measuredHeight = measureSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
