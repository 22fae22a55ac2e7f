/*
 * Fetches one page of the member's points log through ApiClient.logCapital and reports to the
 * attached IntegralView. On success it passes the entries and the total page count; on failure it
 * passes a message. The ProgressSubscriber shows the caller's wait dialog while the request runs.
 */
package com.zenrora.zzb.ui.me.integral;

import android.content.Context;

import cn.solvorio.base.BasePresenter;

import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.LogCapitalBean;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

class IntegralPresenter extends BasePresenter<IntegralView> {

    private ApiClient walletApi = new ApiClient();

    /**
     * 获取积分明细
     */
    public void loadIntegralLog(String memberId, int pageNumber, Context context, IProgressDialog dialogCallback) {
        walletApi.logCapital(memberId, pageNumber)
                .subscribe(new ProgressSubscriber<LogCapitalBean>(context, dialogCallback) {
                    @Override
                    public void onNext(LogCapitalBean logCapitalBean) {
                        // A reply can arrive but still carry a failed return code. Its message
                        // then goes to fails, the same path as a transport error.
                        if (logCapitalBean.getRspHead().getRetCode()) {
                            // getView() is null once the view has detached, and the result is then
                            // dropped.
                            if (getView() != null) {
                                getView().showIntegralList(logCapitalBean.getRspBody().getLogCapitalList(),
                                        logCapitalBean.getRspBody().getPages());
                            }
                        } else {
                            if (getView() != null) {
                                getView().fails(logCapitalBean.getRspHead().getRetMsg());
                            }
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

}
