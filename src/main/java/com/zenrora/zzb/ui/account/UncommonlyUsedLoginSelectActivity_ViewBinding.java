/*
 * Connects UncommonlyUsedLoginSelectActivity to its layout for ButterKnife by looking up the
 * select_sms and select_live views, storing them in the activity's fields and routing clicks on
 * both to onViewClicked. The views are also kept here so unbind can detach their listeners and
 * drop every reference, after which the binding cannot be reused.
 */
package com.zenrora.zzb.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class UncommonlyUsedLoginSelectActivity_ViewBinding implements Unbinder {
  private UncommonlyUsedLoginSelectActivity target;

  private View viewSelectSms;

  private View viewSelectLive;

  public UncommonlyUsedLoginSelectActivity_ViewBinding(final UncommonlyUsedLoginSelectActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.select_sms, "field 'selectSms' and method 'onViewClicked'");
    target.selectSms = Utils.castView(view, R.id.select_sms, "field 'selectSms'", TextView.class);
    viewSelectSms = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap starts
    // one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_live, "field 'selectLive' and method 'onViewClicked'");
    target.selectLive = Utils.castView(view, R.id.select_live, "field 'selectLive'", TextView.class);
    viewSelectLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UncommonlyUsedLoginSelectActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectSms = null;
    target.selectLive = null;

    viewSelectSms.setOnClickListener(null);
    viewSelectSms = null;
    viewSelectLive.setOnClickListener(null);
    viewSelectLive = null;
  }
}
