/*
 * Callbacks through which MePresenter hands user info, the isPayTouch result and an uploaded
 * avatar file to the member page.
 */
package com.zenrora.member.ui.me;

import cn.solvorio.base.BaseView;

import com.zenrora.zzb.net.entry.PayTouchInterfaceBean;
import com.zenrora.zzb.net.entry.User;

import java.io.File;

/**
 * 我的页面视图
 */
interface MeView extends BaseView {


    void showUserInfo(User rspBody);

    void showPayResult(PayTouchInterfaceBean value);

    void showUploadedAvatar(File photofile);
}
