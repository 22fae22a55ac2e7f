/*
 * Wires RegisterActivity's annotated fields and its click handler to the views of an inflated
 * layout, in ButterKnife's binding style. The constructor looks up each required view, stores it
 * in the activity's field, and sends taps on the submit button, the code button and the login link
 * to onViewClicked through debouncing listeners. The clicked views are also kept here so unbind
 * can detach their listeners and clear every field; a second unbind then throws.
 */
package com.zenrora.zzb.ui.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;
import com.evradex.utils.widget.MyEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View viewGoReco1;

  private View viewGetCode;

  private View viewToLogin;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mobileEdt = Utils.findRequiredViewAsType(source, R.id.mobileEdt, "field 'mobileEdt'", MyEditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.codeEdt, "field 'codeEdt'", MyEditText.class);
    target.cbLoanTip2 = Utils.findRequiredViewAsType(source, R.id.cb_loan_tip2, "field 'cbLoanTip2'", CheckBox.class);
    target.tvLoanTip2 = Utils.findRequiredViewAsType(source, R.id.tv_loan_tip2, "field 'tvLoanTip2'", TextView.class);
    // Looked up as a plain View first because the same reference both fills the field and receives
    // the listener; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.go_reco1, "field 'goReco1' and method 'onViewClicked'");
    target.goReco1 = Utils.castView(view, R.id.go_reco1, "field 'goReco1'", TextView.class);
    viewGoReco1 = view;
    // The debouncing listener filters rapid repeated taps, then forwards the tapped view to
    // onViewClicked, where its id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No field is bound for the login link; only its click listener is set.
    view = Utils.findRequiredView(source, R.id.to_login, "method 'onViewClicked'");
    viewToLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEdt = null;
    target.codeEdt = null;
    target.cbLoanTip2 = null;
    target.tvLoanTip2 = null;
    target.goReco1 = null;
    target.getCode = null;

    viewGoReco1.setOnClickListener(null);
    viewGoReco1 = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewToLogin.setOnClickListener(null);
    viewToLogin = null;
  }
}
