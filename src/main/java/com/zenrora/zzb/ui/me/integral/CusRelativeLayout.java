/*
 * RelativeLayout subclass that hands every touch event to the standard dispatch and returns its
 * result unchanged.
 */
package com.zenrora.zzb.ui.me.integral;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CusRelativeLayout extends RelativeLayout {

    /**
     * Only the two-argument constructor is declared, so instances need an AttributeSet, as when
     * inflated from layout XML.
     */
    public CusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction(); // 获取到手势事件
        return super.dispatchTouchEvent(event);
    }
}
