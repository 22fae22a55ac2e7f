/*
 * Fragment counterpart of the MVP activity base. A presenter is created and attached in
 * onCreateView, before the layout is inflated and initView runs, and it is released in onDestroy.
 * The BaseView methods reuse the wait-dialog helpers of BaseFragment.
 */
package cn.solvorio.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.solvorio.utils.StringUtil;

public abstract class BaseMvpFragment<V extends BaseView, T extends BasePresenter<V>> extends
        BaseFragment implements BaseView {

    protected T presenter;
    protected abstract T createPresenter();

    public BaseMvpFragment() {

    }


    @Override
    public void onDestroy() {
        // Unlike the activity base, the presenter is released after super.onDestroy.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter is created and attached before super.onCreateView, so it is ready inside
        // initView. Each new view gets a new presenter; the previous view's one is detached first.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void dismissLoading() {
        hideWaitDialog();
    }

    /**
     * An empty message gets the same fallback text as in BaseMvpActivity.
     */
    public void fails(String msg) {

        cn.solvorio.utils.T.showShort(StringUtil.isEmpty(msg)?"系统异常":msg);
    }

    public Dialog showLoading(String msg) {
        return showWaitDialog(msg);
    }

    @Override
    public Context getContext() {
        // Returns the fragment's context, which is null while the fragment is not attached.
        return super.getContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
