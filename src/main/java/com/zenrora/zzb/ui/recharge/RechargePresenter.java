/*
 * Fetches payment methods and recharge goods from the API and hands them to the attached
 * RechargeView. Both loaders follow the same path: subscribe to the ApiClient call, treat a true
 * RetCode in the response head as success and pass the body list to the view, otherwise pass
 * RetMsg to fails, and send transport errors to fails too. Every view call is guarded by a null
 * check on getView(), so a response that arrives with no view attached is dropped.
 */
package com.zenrora.zzb.ui.recharge;

import cn.solvorio.base.BasePresenter;

import com.zenrora.zzb.net.entry.GoodBean;
import com.zenrora.zzb.net.entry.PayListBean;
import com.zenrora.app.net.ApiClient;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

/**
 * Presenter
 */

class RechargePresenter extends BasePresenter<RechargeView> {

    private ApiClient api = new ApiClient();

    /**
     * 获取支付方式
     */
    public void loadPayList() {
        api.payList().subscribe(new BaseSubscriber<PayListBean>() {
            @Override
            public void onNext(PayListBean payListBean) {
                if (payListBean.getRspHead().getRetCode()) {
                    if (getView() != null) {
                        getView().showPayList(payListBean.getRspBody().getPayList());
                    }
                } else {
                    if (getView() != null) {
                        getView().fails(payListBean.getRspHead().getRetMsg());
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                if (getView() != null) {
                    getView().fails(e.getMessage());
                }
            }
        });
    }

    /**
     * 获取充值商品
     */
    public void loadGoods() {
        api.good().subscribe(new BaseSubscriber<GoodBean>() {
            @Override
            public void onNext(GoodBean goodBean) {
                // Same success test as loadPayList; only the body accessor and the view method
                // differ.
                if (goodBean.getRspHead().getRetCode()) {
                    if (getView() != null) {
                        getView().showGoods(goodBean.getRspBody().getGoodList());
                    }
                } else {
                    if (getView() != null) {
                        getView().fails(goodBean.getRspHead().getRetMsg());
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                if (getView() != null) {
                    getView().fails(e.getMessage());
                }
            }
        });
    }
}
