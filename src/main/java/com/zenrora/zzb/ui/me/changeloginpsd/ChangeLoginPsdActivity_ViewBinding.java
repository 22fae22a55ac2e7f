/*
 * Binds ChangeLoginPsdActivity's three views to its fields and routes clicks on forget_psd to
 * onViewClicked(). Only forget_psd gets a listener, so it is the only view kept; unbind() nulls
 * the fields, detaches that listener and may run only once.
 */
package com.zenrora.zzb.ui.me.changeloginpsd;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.star.lockpattern.widget.LockPatternView;
import com.zenrora.faceRecognition.R;

public class ChangeLoginPsdActivity_ViewBinding implements Unbinder {
  private ChangeLoginPsdActivity target;

  private View forgetPsdView;

  public ChangeLoginPsdActivity_ViewBinding(final ChangeLoginPsdActivity target, View source) {
    this.target = target;

    View view;
    target.showText = Utils.findRequiredViewAsType(source, R.id.show_text, "field 'showText'", TextView.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    // Throws if forget_psd is missing, and castView throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.forget_psd, "field 'forgetPsd' and method 'onViewClicked'");
    target.forgetPsd = Utils.castView(view, R.id.forget_psd, "field 'forgetPsd'", TextView.class);
    forgetPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The target method takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeLoginPsdActivity target = this.target;
    // A null target means unbind() already ran; calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showText = null;
    target.lockPatternView = null;
    target.forgetPsd = null;

    // Removing the listener drops its reference to the activity before the kept view is released.
    forgetPsdView.setOnClickListener(null);
    forgetPsdView = null;
  }
}
