/*
 * Finds the activity's three views by id, casts them to TextView, and sends clicks on go_main and
 * to_rechage to onViewClicked through debouncing listeners. Those two views are also kept so that
 * unbind can detach their listeners.
 */
package com.zenrora.zzb.ui.recharge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class RechargeSuccessResultActivity_ViewBinding implements Unbinder {
  private RechargeSuccessResultActivity target;

  private View goMainView;

  private View toRechageView;

  public RechargeSuccessResultActivity_ViewBinding(final RechargeSuccessResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvChargeSuccessBalance = Utils.findRequiredViewAsType(source, R.id.tv_charge_success_balance, "field 'tvChargeSuccessBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_main, "field 'goMain' and method 'onViewClicked'");
    target.goMain = Utils.castView(view, R.id.go_main, "field 'goMain'", TextView.class);
    goMainView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so one tap cannot finish the
    // activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_rechage, "field 'toRechage' and method 'onViewClicked'");
    target.toRechage = Utils.castView(view, R.id.to_rechage, "field 'toRechage'", TextView.class);
    toRechageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeSuccessResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChargeSuccessBalance = null;
    target.goMain = null;
    target.toRechage = null;

    goMainView.setOnClickListener(null);
    goMainView = null;
    toRechageView.setOnClickListener(null);
    toRechageView = null;
  }
}
