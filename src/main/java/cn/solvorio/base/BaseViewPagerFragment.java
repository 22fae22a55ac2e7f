/*
 * Tabbed pager screen built on the MVP fragment, inflating a fixed layout that holds a tab strip,
 * a ViewPager, an empty-state layout and a header container. initView first builds the pager
 * adapter, which attaches itself to the pager and strip. It then hands the adapter to
 * bindPagerAdapter so the subclass can add pages, and finally places the subclass header.
 */
package cn.solvorio.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.solvorio.R;
import cn.solvorio.widget.EmptyLayout;
import cn.solvorio.widget.PagerSlidingTabStrip;

public abstract class BaseViewPagerFragment<V extends BaseView, T extends BasePresenter<V>> extends
        BaseMvpFragment<V, T> {

    protected ViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;
    protected EmptyLayout emptyLayout;
    protected BaseFragmentPagerAdapter pagerAdapter;

    protected abstract void bindPagerAdapter(BaseFragmentPagerAdapter pagerAdapter);

    protected abstract View createHeaderView(RelativeLayout view);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads a "position" entry from the restored state and scrolls smoothly to that page;
            // a missing entry gives page 0.
            int position = savedInstanceState.getInt("position");
            viewPager.setCurrentItem(position, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_viewpage_fragment;
    }

    protected void initView() {
        tabStrip = find(R.id.pager_tabstrip);
        viewPager = find(R.id.pager);
        emptyLayout = find(R.id.error_layout);
        // Uses the child fragment manager, so page fragments belong to this fragment rather than
        // to the activity.
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), tabStrip, viewPager);
        bindPagerAdapter(pagerAdapter);
        RelativeLayout rlPagerHeader = find(R.id.rl_pager_header);
        View headerView = createHeaderView(rlPagerHeader);
        // The header is added only when it is non-null and the container has no children yet.
        if (headerView != null && rlPagerHeader.getChildCount() == 0)
            rlPagerHeader.addView(headerView);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public void fails(String msg) {
        // Shows the message as is, without the fallback text that BaseMvpFragment uses.
        cn.solvorio.utils.T.showShort(msg);
    }

    @Override
    public Dialog showLoading(String msg) {
        return super.showLoading(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
