/*
 * Connects ChangePayPsdActivity to its layout. The constructor finds each required view by id,
 * casts it to the declared type and writes it into the activity's fields. The submit and
 * forget-password views both forward clicks to the single onViewClicked, which tells them apart by
 * view id. unbind clears the fields and listeners so the views no longer reference the activity.
 */
package com.zenrora.zzb.ui.me.paypsd;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class ChangePayPsdActivity_ViewBinding implements Unbinder {
    private ChangePayPsdActivity target;

    private View submitBtnView;
    private View forgetPsdView;

    public ChangePayPsdActivity_ViewBinding(final ChangePayPsdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description when an id is missing or the
        // view has another type, so layout and fields must stay in step.
        target.oldPsd = Utils.findRequiredViewAsType(source, R.id.old_psd, "field 'oldPsd'", EditText.class);
        target.newPsd1 = Utils.findRequiredViewAsType(source, R.id.new_psd1, "field 'newPsd1'", EditText.class);
        target.newPsd2 = Utils.findRequiredViewAsType(source, R.id.new_psd2, "field 'newPsd2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
        submitBtnView = view;
        // The debouncing listener drops a second click that comes before the first is handled, so
        // a fast double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_psd, "field 'forgetPsd' and method 'onViewClicked'");
        target.forgetPsd = Utils.castView(view, R.id.forget_psd, "field 'forgetPsd'", TextView.class);
        forgetPsdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.oldPsdLine = Utils.findRequiredViewAsType(source, R.id.old_psd_line, "field 'oldPsdLine'", FrameLayout.class);
        target.oldLayout = Utils.findRequiredViewAsType(source, R.id.old_layout, "field 'oldLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChangePayPsdActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oldPsd = null;
        target.newPsd1 = null;
        target.newPsd2 = null;
        target.submitBtn = null;
        target.forgetPsd = null;
        target.oldPsdLine = null;
        target.oldLayout = null;

        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
        forgetPsdView.setOnClickListener(null);
        forgetPsdView = null;
    }
}
