/*
 * Presenter for the member page that calls ApiClient and forwards results to an attached MeView.
 * loadUserInfo fetches the current member's profile, stores it through UserManager and shows it;
 * payTouch sends a setting for isPayTouch; uploadAvatar sends a photo file as the new head image.
 * Each request runs through a ProgressSubscriber, and each view callback first checks getView()
 * because the view may have detached before the response arrived.
 */
package com.zenrora.member.ui.me;

import android.content.Context;

import cn.solvorio.base.BasePresenter;
import cn.solvorio.utils.L;
import cn.solvorio.utils.T;

import com.zenrora.app.net.ApiClient;
import com.zenrora.app.net.BaseResponse;
import com.zenrora.zzb.net.entry.PayTouchInterfaceBean;
import com.zenrora.zzb.net.entry.UserInfoBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import vendor.user.account.manager.UserManager;

import java.io.File;

/**
 * 我的页面逻辑层
 */
class MePresenter extends BasePresenter<MeView> {

    /**
     * Set only by loadUserInfo, which creates it anew on every call; its onNext uses it to save
     * the returned user.
     */
    private UserManager userManager;
    private ApiClient userApi = new ApiClient();


    public void loadUserInfo(Context context) {
        userManager = new UserManager(context);
        // The member id comes from the user already stored by UserManager, so a stored user must
        // exist before this runs; the progress subscriber is built on EasyHttp's context, not the
        // context passed in.
        userApi.userInfo(userManager.getUser().getMemberId()).subscribe(new ProgressSubscriber<UserInfoBean>(EasyHttp.getContext()) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                T.showShort(e.getMessage());
            }

            @Override
            public void onNext(UserInfoBean bean) {
                // Only a true retCode saves and shows the body; otherwise the server's retMsg is
                // passed to T.showShort and nothing is stored.
                if (bean.getRspHead().getRetCode()) {
                    userManager.saveUser(bean.getRspBody());
                    if (getView() != null) {
                        getView().showUserInfo(bean.getRspBody());
                    }
                } else {
                    T.showShort(bean.getRspHead().getRetMsg());
                }
            }
        });
    }

    /**
     * Unlike the other two requests, the response is passed to the view without checking retCode,
     * and errors go to the view's fails rather than to T.
     */
    public void payTouch(String memberId, String isPayTouch, Context context) {
        userApi.setPayTouch(memberId, isPayTouch).subscribe(new ProgressSubscriber<PayTouchInterfaceBean>(context) {
            @Override
            public void onNext(PayTouchInterfaceBean value) {
                if (getView() != null) {
                    getView().showPayResult(value);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (getView() != null) {
                    getView().fails(e.getMessage());
                }
            }
        });

    }

    public void uploadAvatar(String memberId, File photoFile, Context context, IProgressDialog showDialogCallback) {
        // The progress callback acts only when done is true; written and total are not used.
        userApi.modifyHeadImg(memberId, photoFile, (written, total, done) -> {
            if (done) {
                L.i("上传完成");
            }
        }).subscribe(new ProgressSubscriber<BaseResponse>(context, showDialogCallback) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                T.showShort(e.getMessage());

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // On success the view receives the local photoFile that was sent, not any image
                // location from the response.
                if (baseResponse.getRspHead().getRetCode()) {
                    if (getView() != null) {
                        getView().showUploadedAvatar(photoFile);
                    }
                } else {
                    T.showShort(baseResponse.getRspHead().getRetMsg());
                }
            }
        });
    }
}
