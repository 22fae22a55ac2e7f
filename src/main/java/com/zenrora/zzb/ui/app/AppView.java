/*
 * Contract that AppPresenter uses to hand the loaded application list back to its fragment.
 */
package com.zenrora.zzb.ui.app;

import cn.solvorio.base.BaseView;

import com.zenrora.zzb.net.entry.ApplicationListBean;

import java.util.List;

interface AppView extends BaseView {

    void showAppList(List<ApplicationListBean.AppBean> appList);

}
