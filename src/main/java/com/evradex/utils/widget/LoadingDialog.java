/*
 * A ProgressDialog whose content is replaced by a layout with an animated image. The animation
 * starts in onCreate and restarts on every show(), and the dialog consumes touches on itself.
 */
package com.evradex.utils.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenrora.faceRecognition.R;

public class LoadingDialog extends ProgressDialog {

    private Context context;
    ImageView circleView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        circleView = findViewById(R.id.iv_circle);
        circleView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.recharge_wait));

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first show, so circleView is bound by here; clearing
        // first makes the animation restart from its beginning.
        circleView.clearAnimation();
        circleView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.recharge_wait));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes touches no child view handles, so they never reach the default
        // dialog touch handling.
        return true;
    }
}
