/*
 * Fetches the application list and reports it to the attached AppView. loadAppList subscribes to
 * ApiClient.applicationList. A success code passes the list from the response body to showAppList;
 * a failure code passes the server message to fails, and a transport error passes its message to
 * fails. Each of these checks getView first, so a response that arrives after the view has
 * detached is dropped.
 */
package com.zenrora.zzb.ui.app;

import cn.solvorio.base.BasePresenter;

import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.ApplicationListBean;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

class AppPresenter extends BasePresenter<AppView> {

    private ApiClient apiService;

    public AppPresenter() {
        this.apiService = new ApiClient();
    }

    public void loadAppList() {
        apiService.applicationList().subscribe(new BaseSubscriber<ApplicationListBean>() {
            @Override
            public void onNext(ApplicationListBean applicationListBean) {
                if(applicationListBean.getRspHead().getRetCode()){
                    if (getView() != null) {
                        getView().showAppList(applicationListBean.getRspBody().getApplicationIntroduceRspDTOList());
                    }
                }else {
                    if(getView()!=null){
                        getView().fails(applicationListBean.getRspHead().getRetMsg());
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
