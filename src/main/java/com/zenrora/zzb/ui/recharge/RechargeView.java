/*
 * Callbacks the recharge presenter uses to deliver payment methods and goods; failures go through
 * BaseView.
 */
package com.zenrora.zzb.ui.recharge;

import cn.solvorio.base.BaseView;

import com.zenrora.zzb.net.entry.GoodItem;
import com.zenrora.zzb.net.entry.PayListBean;

import java.util.List;

interface RechargeView extends BaseView {
    void showPayList(List<PayListBean.PayBean> getPayList);

    void showGoods(List<GoodItem> goodList);
}
