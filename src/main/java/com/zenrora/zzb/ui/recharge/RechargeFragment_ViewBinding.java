/*
 * Attaches RechargeFragment's two annotated fields to views found by id in the given root, and
 * fails if either view is missing or has the wrong type. unbind clears both fields and throws if
 * it is called a second time.
 */
package com.zenrora.zzb.ui.recharge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrora.faceRecognition.R;

public class RechargeFragment_ViewBinding implements Unbinder {
  private RechargeFragment target;

  public RechargeFragment_ViewBinding(RechargeFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.srlProHis = Utils.findRequiredViewAsType(source, R.id.srl_pro_his, "field 'srlProHis'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RechargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.srlProHis = null;
  }
}
