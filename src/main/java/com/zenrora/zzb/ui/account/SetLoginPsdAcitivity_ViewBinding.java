/*
 * Binds the activity's views and their clicks. The constructor looks up the four views by id,
 * stores them in the activity's fields, and routes clicks on next and back to onViewClicked
 * through debouncing listeners; unbind reverses all of this.
 */
package com.zenrora.zzb.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.star.lockpattern.widget.LockPatternView;
import com.zenrora.faceRecognition.R;

public class SetLoginPsdAcitivity_ViewBinding implements Unbinder {
    private SetLoginPsdAcitivity target;

    private View viewNext;

    private View viewBack;

    public SetLoginPsdAcitivity_ViewBinding(final SetLoginPsdAcitivity target, View source) {
        this.target = target;

        View view;
        target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
        target.showText = Utils.findRequiredViewAsType(source, R.id.show_text, "field 'showText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
        // Kept so that unbind can detach the click listener from this view later.
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", TextView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Can run only once: target is set to null first, so a second call throws. It then clears the
     * activity's view fields and removes both listeners, so the views no longer point back to the
     * activity.
     */
    @Override
    public void unbind() {
        SetLoginPsdAcitivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lockPatternView = null;
        target.showText = null;
        target.next = null;
        target.back = null;

        viewNext.setOnClickListener(null);
        viewNext = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
