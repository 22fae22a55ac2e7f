/*
 * Connects ForgetLoginNumActivity to its layout: each view is found by id and stored in the
 * activity's field, and taps on get_code and submit_btn are forwarded to onViewClicked. unbind
 * clears those fields and detaches the click listeners, and it may run only once.
 */
package com.zenrora.zzb.ui.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;
import com.evradex.utils.widget.MyEditText;

public class ForgetLoginNumActivity_ViewBinding implements Unbinder {
  private ForgetLoginNumActivity target;

  private View getCodeView;

  private View submitView;

  public ForgetLoginNumActivity_ViewBinding(final ForgetLoginNumActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so its listener can be attached after the field is set.
    View view;
    target.snackView = Utils.findRequiredViewAsType(source, R.id.snack_view, "field 'snackView'", FrameLayout.class);
    target.mobileEdt = Utils.findRequiredViewAsType(source, R.id.mobileEdt, "field 'mobileEdt'", MyEditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.codeEdt, "field 'codeEdt'", MyEditText.class);
    // findRequiredView throws when the layout lacks this id, so a missing view fails at binding
    // time instead of later.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one tap sends at
    // most one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetLoginNumActivity target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snackView = null;
    target.mobileEdt = null;
    target.codeEdt = null;
    target.getCode = null;
    target.submitBtn = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
