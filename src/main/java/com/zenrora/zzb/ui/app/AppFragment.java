/*
 * Lists the available applications and opens the chosen one in AppDetailActivity. initViews sets
 * up the list and adapter, then autoRefresh fires onRefresh, which asks AppPresenter to load the
 * list. The presenter answers through showAppList or fails, and both stop the refresh spinner. The
 * last non-empty list is kept in appList so that an item click can look up its title and link by
 * position and pass them as the TITLE and URL extras that AppDetailActivity reads.
 */
package com.zenrora.zzb.ui.app;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderMvpFragment;
import com.zenrora.zzb.net.entry.ApplicationListBean;

import java.util.List;

public class AppFragment extends HeaderMvpFragment<AppView,AppPresenter> implements AppView{

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.srl_pro_his)
    SmartRefreshLayout srlProHis;

    private AppAdapter adapter;
    /**
     * The same list given to the adapter; a null or empty result leaves both this field and the
     * shown rows as they were.
     */
    private List<ApplicationListBean.AppBean> appList;

    private void initRefresh() {
        // Only pull-to-refresh is used: load-more is turned off and its callback does nothing.
        srlProHis.setEnableLoadMore(false);
        srlProHis.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.loadAppList();
            }
        });
        // Starts a refresh at once, which calls onRefresh and so performs the first load.
        srlProHis.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app;
    }

    @Override
    protected void initViews() {
        setHeader("应用",false);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new AppAdapter();
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks that arrive before any list has been received.
                if(appList==null||appList.size()==0){
                    return;
                }
                ApplicationListBean.AppBean appBean=appList.get(position);
                Bundle bundle=getBundle();
                bundle.putString("TITLE",appBean.getTitle());
                bundle.putString("URL",appBean.getLink());
                openActivityWithExtras(AppDetailActivity.class,bundle);
            }
        });
        initRefresh();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    protected AppPresenter createPresenter() {
        return new AppPresenter();
    }

    @Override
    public void showAppList(List<ApplicationListBean.AppBean> appList) {
        hideRefresh();
        // hideRefresh runs before this check, so the spinner stops even when the result is empty.
        if(appList==null||appList.size()==0){
            return;
        }
        this.appList=appList;
        adapter.replaceData(appList);
    }

    @Override
    public void fails(String error) {
        super.fails(error);
        hideRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * srlProHis is null before binding and after unbind, so a response that arrives late only
     * returns here.
     */
    private void hideRefresh() {
        if (srlProHis == null) {
            return;
        }
        srlProHis.finishRefresh();
        srlProHis.finishLoadMore(false);
    }

}
