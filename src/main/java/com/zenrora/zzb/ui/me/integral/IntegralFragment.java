package com.zenrora.zzb.ui.me.integral;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenrora.app.common.HeaderMvpFragment;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.LogCapitalBean;

import app.core.common.util.CallUtil;
import vendor.user.account.manager.UserManager;

import java.util.List;

/**
 * Paged points log screen. pageIndex holds the last page requested (a failed load-more steps it
 * back), and the presenter answers through showIntegralList or fails.
 */
public class IntegralFragment extends HeaderMvpFragment<IntegralView, IntegralPresenter> implements IntegralView {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btn_header_right)
    Button btnHeaderRight;
    @BindView(R.id.srl_pro_his)
    SmartRefreshLayout srlProHis;


    private IntegralAdapter integralAdapter;
    private int pageIndex = 1;

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integral;
    }

    @Override
    protected void initViews() {
        setHeader("积分记录", true);

        btnHeaderRight.setVisibility(View.VISIBLE);
        btnHeaderRight.setText("联系客服");
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        integralAdapter = new IntegralAdapter();
        recyclerview.setAdapter(integralAdapter);

        // userManager is inherited. It is created here only if the base has not set it,
        // because both refresh callbacks call getUser() on it.
        if (userManager == null) {
            userManager = new UserManager(getContext());
        }

        initRefresh();
    }

    private void finishRefreshing() {
        // Bound views are nulled on unbind, so a response arriving after teardown stops here.
        if (null == srlProHis) return;
        srlProHis.finishRefresh();
        srlProHis.finishLoadMore(false);

    }

    private void initRefresh() {
        srlProHis.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageIndex++;
                presenter.loadIntegralLog(userManager.getUser().getMemberId(), pageIndex,
                        getContext(),waitDialogProvider);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1, so showIntegralList replaces the rows instead of
                // appending.
                pageIndex = 1;
                presenter.loadIntegralLog(userManager.getUser().getMemberId(), pageIndex,
                        getContext(),waitDialogProvider);
            }
        });
        srlProHis.autoRefresh();
    }

    @Override
    protected IntegralPresenter createPresenter() {
        return new IntegralPresenter();
    }

    @Override
    public void showIntegralList(List<LogCapitalBean.CapitalBean> beans, int page) {
        finishRefreshing();
        // page is the total page count from the response. setEnableLoadMore gets true while pages remain:
        // pageIndex 2 of 3 gives true, and 3 of 3 gives false.
        if (null != srlProHis)
            srlProHis.setEnableLoadMore(pageIndex < page);
        // A null or empty page changes nothing, so an empty refresh keeps the old rows on screen.
        if (beans != null && beans.size() != 0) {
            if (pageIndex == 1) {
                // Page 1 replaces the list; later pages are appended in request order.
                integralAdapter.replaceData(beans);
            } else {
                integralAdapter.addData(beans);
            }
        }
    }

    @Override
    public void fails(String errorMes) {
        super.fails(errorMes);
        // A failed load-more steps back, so the next one asks for the same page again.
        if (pageIndex > 1) pageIndex--;
        finishRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.btn_header_right)
    public void onViewClicked() {
        CallUtil.call(getContext(), "400-000-0000");
    }
}
