/*
 * Binds the views of MeFragment's layout to the fragment's fields and routes clicks on eleven of
 * them to the fragment's onViewClicked(View). The constructor looks up each view by id under the
 * given root, casts it to the field's type and, for clickable views, keeps the view and attaches a
 * debounced click listener. unbind() reverses this: it nulls every fragment field, detaches the
 * listeners and drops the kept views. It can run only once per binding; a second call throws. The
 * constructor must complete before unbind(), since unbind() calls setOnClickListener on each kept
 * view.
 */
package com.zenrora.member.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solvorio.widget.CircleImageView;

import com.zenrora.faceRecognition.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is non-null from construction until unbind(), and null afterwards marks
   * the binding as cleared.
   */
  private MeFragment target;

  /**
   * Views are kept only for clickable elements, so that unbind() can remove the listeners it
   * attached; views with no listener need no field here.
   */
  private View meAvatarView;

  private View mePhoneView;

  private View meRealView;

  private View meCodeView;

  private View meRechargeView;

  private View changeAvatarView;

  private View meIntegralHisView;

  private View settingView;

  private View changeLoginPsdView;

  private View changePayPsdView;

  private View logoutView;

  /**
   * Every lookup searches under source, so source must be the inflated root containing all the
   * listed ids.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.me_avatar, "field 'meAvatar' and method 'onViewClicked'");
    // castView throws if the found view is not a CircleImageView, so a layout change to the view
    // type fails here and not later in the fragment.
    target.meAvatar = Utils.castView(view, R.id.me_avatar, "field 'meAvatar'", CircleImageView.class);
    meAvatarView = view;
    // The debounced listener drops a click that arrives while a previous debounced click is still
    // being handled, so rapid double taps do not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eleven clickable views call the same method and pass the clicked view, so the
        // fragment must tell them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    // Display-only field: it is found and cast in one call and gets no listener.
    target.meName = Utils.findRequiredViewAsType(source, R.id.me_name, "field 'meName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_phone, "field 'mePhone' and method 'onViewClicked'");
    target.mePhone = Utils.castView(view, R.id.me_phone, "field 'mePhone'", TextView.class);
    mePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_real, "field 'meRealInfo' and method 'onViewClicked'");
    target.meRealInfo = Utils.castView(view, R.id.me_real, "field 'meRealInfo'", LinearLayout.class);
    meRealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_code, "field 'meCode' and method 'onViewClicked'");
    target.meCode = Utils.castView(view, R.id.me_code, "field 'meCode'", ImageView.class);
    meCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only like meName, so no view is kept for it.
    target.meIntegral = Utils.findRequiredViewAsType(source, R.id.me_integral, "field 'meIntegral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_recharge, "field 'meRecharge' and method 'onViewClicked'");
    target.meRecharge = Utils.castView(view, R.id.me_recharge, "field 'meRecharge'", TextView.class);
    meRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_avatar, "field 'changeAvatar' and method 'onViewClicked'");
    target.changeAvatar = Utils.castView(view, R.id.change_avatar, "field 'changeAvatar'", LinearLayout.class);
    changeAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_integral_his, "field 'meIntegralHis' and method 'onViewClicked'");
    target.meIntegralHis = Utils.castView(view, R.id.me_integral_his, "field 'meIntegralHis'", LinearLayout.class);
    meIntegralHisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", LinearLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_login_psd, "field 'changeLoginPsd' and method 'onViewClicked'");
    target.changeLoginPsd = Utils.castView(view, R.id.change_login_psd, "field 'changeLoginPsd'", LinearLayout.class);
    changeLoginPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pay_psd, "field 'changePayPsd' and method 'onViewClicked'");
    target.changePayPsd = Utils.castView(view, R.id.change_pay_psd, "field 'changePayPsd'", LinearLayout.class);
    changePayPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The scroll view and switch are bound for direct use by the fragment; any switch handling is
    // set up elsewhere, not by this binding.
    target.linearview = Utils.findRequiredViewAsType(source, R.id.linearview, "field 'linearview'", ScrollView.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switchView'", Switch.class);
  }

  @Override
  public void unbind() {
    // Read into a local first so the fragment's fields can still be cleared after this.target is
    // set to null.
    MeFragment target = this.target;
    // A second unbind() finds target null and throws instead of dereferencing the null kept views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the views be released even if the fragment instance
    // outlives its view hierarchy.
    target.meAvatar = null;
    target.meName = null;
    target.mePhone = null;
    target.meRealInfo = null;
    target.meCode = null;
    target.meIntegral = null;
    target.meRecharge = null;
    target.changeAvatar = null;
    target.meIntegralHis = null;
    target.setting = null;
    target.changeLoginPsd = null;
    target.changePayPsd = null;
    target.logout = null;
    target.linearview = null;
    target.switchView = null;

    // Each listener holds the fragment as target, so removing it breaks the view-to-fragment
    // reference before the kept view is dropped.
    meAvatarView.setOnClickListener(null);
    meAvatarView = null;
    mePhoneView.setOnClickListener(null);
    mePhoneView = null;
    meRealView.setOnClickListener(null);
    meRealView = null;
    meCodeView.setOnClickListener(null);
    meCodeView = null;
    meRechargeView.setOnClickListener(null);
    meRechargeView = null;
    changeAvatarView.setOnClickListener(null);
    changeAvatarView = null;
    meIntegralHisView.setOnClickListener(null);
    meIntegralHisView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    changeLoginPsdView.setOnClickListener(null);
    changeLoginPsdView = null;
    changePayPsdView.setOnClickListener(null);
    changePayPsdView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
