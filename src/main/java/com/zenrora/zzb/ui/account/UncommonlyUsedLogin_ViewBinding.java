/*
 * Binds the views of the UncommonlyUsedLogin screen for ButterKnife, filling six of its fields
 * from the layout and sending clicks on get_code and submit_btn to the same onViewClicked method.
 * unbind reverses this by clearing the fields and both click listeners, and it may run only once.
 */
package com.zenrora.zzb.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class UncommonlyUsedLogin_ViewBinding implements Unbinder {
  private UncommonlyUsedLogin target;

  private View viewGetCode;

  private View viewSubmitBtn;

  public UncommonlyUsedLogin_ViewBinding(final UncommonlyUsedLogin target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, so a layout change breaks
    // binding when the screen starts rather than later.
    target.linearview = Utils.findRequiredViewAsType(source, R.id.linearview, "field 'linearview'", LinearLayout.class);
    target.headerBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'headerBg'", RelativeLayout.class);
    target.snackView = Utils.findRequiredViewAsType(source, R.id.snack_view, "field 'snackView'", FrameLayout.class);
    // The codeNum field is bound to the view whose id is idcard.
    target.codeNum = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'codeNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.unusedP = Utils.findRequiredViewAsType(source, R.id.unused_p, "field 'unusedP'", TextView.class);
    // submit_btn has no field on the target, and the view is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onViewClicked'");
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UncommonlyUsedLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearview = null;
    target.headerBg = null;
    target.snackView = null;
    target.codeNum = null;
    target.getCode = null;
    target.unusedP = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // unbound screen.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
