/*
 * Binds ResetLoginMobileActivity's fields to views found in the inflated layout and routes taps on
 * the code and submit buttons to onViewClicked. The constructor stores each required view on the
 * activity and also keeps the two clickable views here, so unbind can remove their listeners.
 * unbind clears every field and the stored target, and throws if called again.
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

public class ResetLoginMobileActivity_ViewBinding implements Unbinder {
  private ResetLoginMobileActivity target;

  /**
   * Held so unbind can detach this view's listener later.
   */
  private View viewGetCode;

  private View viewSubmitBtn;

  public ResetLoginMobileActivity_ViewBinding(final ResetLoginMobileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the view is missing or of
    // another type, so the layout and the fields must match.
    target.snackView = Utils.findRequiredViewAsType(source, R.id.snack_view, "field 'snackView'", FrameLayout.class);
    target.mobileEdt = Utils.findRequiredViewAsType(source, R.id.mobileEdt, "field 'mobileEdt'", MyEditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.codeEdt, "field 'codeEdt'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    viewSubmitBtn = view;
    // Forwards the debounced tap to onViewClicked, where the view's id selects submit rather than
    // the code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResetLoginMobileActivity target = this.target;
    // The target is cleared on the first call, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snackView = null;
    target.mobileEdt = null;
    target.codeEdt = null;
    target.getCode = null;
    target.submitBtn = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
