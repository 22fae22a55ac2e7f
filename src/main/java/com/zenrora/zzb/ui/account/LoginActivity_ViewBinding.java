/*
 * Connects LoginActivity to its layout: the number field, the gesture title, the pattern view, the
 * two "forget" links and the scroll view are found by id and stored in the activity's fields.
 * Clicks on forget_psd, forget_phone and to_register are all forwarded to onViewClicked. unbind
 * clears every field and detaches the three click listeners, and may run only once.
 */
package com.zenrora.zzb.ui.account;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.star.lockpattern.widget.LockPatternView;
import com.zenrora.faceRecognition.R;
import com.evradex.utils.widget.MyEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View forgetPsdView;

  private View forgetPhoneView;

  private View registerView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mobileEdt = Utils.findRequiredViewAsType(source, R.id.mobileEdt, "field 'mobileEdt'", MyEditText.class);
    target.gestureTitle = Utils.findRequiredViewAsType(source, R.id.gesture_title, "field 'gestureTitle'", TextView.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    // The same view serves as the forgetPsd field and as a click target, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.forget_psd, "field 'forgetPsd' and method 'onViewClicked'");
    target.forgetPsd = Utils.castView(view, R.id.forget_psd, "field 'forgetPsd'", TextView.class);
    forgetPsdView = view;
    // Rapid repeated taps are debounced, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_phone, "field 'forgetPhone' and method 'onViewClicked'");
    target.forgetPhone = Utils.castView(view, R.id.forget_phone, "field 'forgetPhone'", TextView.class);
    forgetPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The layout must use this same id, matching the @BindView annotation, or binding throws.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // to_register has no field; only the view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.to_register, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEdt = null;
    target.gestureTitle = null;
    target.lockPatternView = null;
    target.forgetPsd = null;
    target.forgetPhone = null;
    target.scrollView = null;

    // Detaching the listeners drops their reference to the activity.
    forgetPsdView.setOnClickListener(null);
    forgetPsdView = null;
    forgetPhoneView.setOnClickListener(null);
    forgetPhoneView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
