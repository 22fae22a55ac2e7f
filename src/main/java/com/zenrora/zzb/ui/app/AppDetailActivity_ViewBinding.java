/*
 * Connects AppDetailActivity to its layout. The constructor finds the required scan view, stores
 * it in the activity's field and attaches a debounced click listener that calls onViewClicked;
 * unbind clears the field and the listener. unbind may run only once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.zenrora.zzb.ui.app;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class AppDetailActivity_ViewBinding implements Unbinder {
    private AppDetailActivity target;

    private View scanView;

    public AppDetailActivity_ViewBinding(final AppDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if source has no R.id.scan view; the description names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'onViewClicked'");
        target.scan = Utils.castView(view, R.id.scan, "field 'scan'", TextView.class);
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AppDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scan = null;

        scanView.setOnClickListener(null);
        scanView = null;
    }
}
