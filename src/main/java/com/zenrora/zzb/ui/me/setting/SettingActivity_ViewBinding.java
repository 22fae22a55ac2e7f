/*
 * Binds the settings layout to SettingActivity: it finds each required view, stores ten of them in
 * the activity's fields, and attaches a debounced click listener to eleven views, each of which
 * forwards to the activity's single onViewClicked. tvVersion is stored without a listener, and the
 * me_pc and me_share views get listeners but no fields. unbind nulls the ten fields and detaches
 * all eleven listeners, and a second call throws.
 */
package com.zenrora.zzb.ui.me.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; null after unbind marks the bindings as cleared.
   */
  private SettingActivity target;

  /**
   * One reference per clickable view is kept so unbind can remove the listeners after the
   * activity's fields are nulled, including the two views with no field.
   */
  private View tvMeGuideView;
  private View meProtocolView;
  private View privacyPolicyView;
  private View helpCenterView;
  private View aboutMeView;
  private View kefuView;
  private View updateView;
  private View clearCacheView;
  private View writeOffView;
  private View mePcView;
  private View meShareView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the quoted text names both the
    // field and the click method in that error.
    view = Utils.findRequiredView(source, R.id.tv_me_guide, "field 'tvMeGuide' and method 'onViewClicked'");
    target.tvMeGuide = Utils.castView(view, R.id.tv_me_guide, "field 'tvMeGuide'", TextView.class);
    tvMeGuideView = view;
    // Every listener forwards to the same onViewClicked, which tells the rows apart by view id;
    // debouncing drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_protocol, "field 'meProtocol' and method 'onViewClicked'");
    target.meProtocol = Utils.castView(view, R.id.me_protocol, "field 'meProtocol'", RelativeLayout.class);
    meProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onViewClicked'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", RelativeLayout.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_center, "field 'helpCenter' and method 'onViewClicked'");
    target.helpCenter = Utils.castView(view, R.id.help_center, "field 'helpCenter'", RelativeLayout.class);
    helpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_me, "field 'aboutMe' and method 'onViewClicked'");
    target.aboutMe = Utils.castView(view, R.id.about_me, "field 'aboutMe'", RelativeLayout.class);
    aboutMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu, "field 'kefu' and method 'onViewClicked'");
    target.kefu = Utils.castView(view, R.id.kefu, "field 'kefu'", RelativeLayout.class);
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The version label is only displayed, so it is stored without a click listener.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update, "field 'update' and method 'onViewClicked'");
    target.update = Utils.castView(view, R.id.update, "field 'update'", RelativeLayout.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'onViewClicked'");
    target.clearCache = Utils.castView(view, R.id.clear_cache, "field 'clearCache'", RelativeLayout.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.write_off, "field 'writeOff' and method 'onViewClicked'");
    target.writeOff = Utils.castView(view, R.id.write_off, "field 'writeOff'", RelativeLayout.class);
    writeOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the click method is named here because SettingActivity has no field for this view; the
    // reference lives solely in mePcView.
    view = Utils.findRequiredView(source, R.id.me_pc, "method 'onViewClicked'");
    mePcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like me_pc, this view is bound only for its click, with meShareView as its sole reference.
    view = Utils.findRequiredView(source, R.id.me_share, "method 'onViewClicked'");
    meShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the ten fields declared on the activity are cleared; me_pc and me_share have no field
    // to clear.
    target.tvMeGuide = null;
    target.meProtocol = null;
    target.privacyPolicy = null;
    target.helpCenter = null;
    target.aboutMe = null;
    target.kefu = null;
    target.tvVersion = null;
    target.update = null;
    target.clearCache = null;
    target.writeOff = null;

    // Each listener is detached before its view reference is dropped, releasing the anonymous
    // listeners that capture the activity.
    tvMeGuideView.setOnClickListener(null);
    tvMeGuideView = null;
    meProtocolView.setOnClickListener(null);
    meProtocolView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
    aboutMeView.setOnClickListener(null);
    aboutMeView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    writeOffView.setOnClickListener(null);
    writeOffView = null;
    mePcView.setOnClickListener(null);
    mePcView = null;
    meShareView.setOnClickListener(null);
    meShareView = null;
  }
}
