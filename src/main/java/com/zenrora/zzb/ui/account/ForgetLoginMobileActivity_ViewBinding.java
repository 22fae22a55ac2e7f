/*
 * Binds ForgetLoginMobileActivity's views and its click handler: the constructor looks up
 * snack_view, name, idcard and submit_btn in source, and a debouncing listener on submit_btn calls
 * the no-argument onViewClicked(). unbind() nulls those fields and removes the listener, and a
 * second call throws IllegalStateException.
 */
package com.zenrora.zzb.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class ForgetLoginMobileActivity_ViewBinding implements Unbinder {
  private ForgetLoginMobileActivity target;

  private View submitView;

  public ForgetLoginMobileActivity_ViewBinding(final ForgetLoginMobileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its view is missing or of another type, naming the field in the
    // message.
    target.snackView = Utils.findRequiredViewAsType(source, R.id.snack_view, "field 'snackView'", FrameLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.idcard = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'idcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a quick double tap sends one check request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetLoginMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snackView = null;
    target.name = null;
    target.idcard = null;
    target.submitBtn = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
