/*
 * Binds AuthorizationActivity's annotated view fields to views found under a source view and
 * routes taps on the recharge link and the submit button to onViewClicked. The constructor does
 * all lookups at once and fails on any required view that is missing or of the wrong type. unbind
 * reverses this by nulling the fields and detaching both listeners.
 */
package com.zenrora.zzb.ui.scan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class AuthorizationActivity_ViewBinding implements Unbinder {
  private AuthorizationActivity target;

  /**
   * Kept only so unbind can remove the click listeners installed on these views.
   */
  private View toRechageView;

  private View submitBtnView;

  public AuthorizationActivity_ViewBinding(final AuthorizationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup names its field in the message, so a missing or mistyped view reports which
    // binding failed.
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.authorPhone = Utils.findRequiredViewAsType(source, R.id.author_phone, "field 'authorPhone'", TextView.class);
    target.authorShopAddress = Utils.findRequiredViewAsType(source, R.id.author_shop_address, "field 'authorShopAddress'", TextView.class);
    target.authorPrice = Utils.findRequiredViewAsType(source, R.id.author_price, "field 'authorPrice'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.authorBalance = Utils.findRequiredViewAsType(source, R.id.author_balance, "field 'authorBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_rechage, "field 'toRechage' and method 'onViewClicked'");
    target.toRechage = Utils.castView(view, R.id.to_rechage, "field 'toRechage'", TextView.class);
    toRechageView = view;
    // DebouncingOnClickListener drops taps that follow too quickly, so a double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearview = Utils.findRequiredViewAsType(source, R.id.linearview, "field 'linearview'", LinearLayout.class);
    target.authorHeader = Utils.findRequiredViewAsType(source, R.id.author_header, "field 'authorHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthorizationActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorName = null;
    target.authorPhone = null;
    target.authorShopAddress = null;
    target.authorPrice = null;
    target.checkbox = null;
    target.authorBalance = null;
    target.toRechage = null;
    target.submitBtn = null;
    target.linearview = null;
    target.authorHeader = null;

    // Clearing the listeners keeps the detached views from calling back into the activity after
    // unbinding.
    toRechageView.setOnClickListener(null);
    toRechageView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
