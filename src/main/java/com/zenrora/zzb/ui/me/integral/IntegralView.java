/*
 * Callback for loaded points log pages: one page's entries plus the total page count.
 */
package com.zenrora.zzb.ui.me.integral;

import cn.solvorio.base.BaseView;

import com.zenrora.zzb.net.entry.LogCapitalBean;

import java.util.List;

interface IntegralView extends BaseView {

    void showIntegralList(List<LogCapitalBean.CapitalBean> capitalBeans, int page);
}
