/*
 * MVP base activity: onCreate builds the presenter from createPresenter and attaches this activity
 * as its view, and onDestroy releases the presenter before the activity itself is destroyed; the
 * BaseView calls map onto the BaseActivity wait dialog.
 */
package cn.solvorio.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.solvorio.utils.StringUtil;

public abstract class BaseMvpActivity<V extends BaseView, T extends BasePresenter<V>> extends
        BaseActivity implements BaseView {


    protected abstract T createPresenter();

    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the presenter can use a created activity; a null presenter
        // is allowed and skipped in both callbacks.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
        super.onDestroy();
    }

    public void dismissLoading() {
        hideWaitDialog();
    }

    /**
     * An empty message is replaced with a fixed fallback text before it is passed to T.showShort.
     */
    public void fails(String msg) {
        cn.solvorio.utils.T.showShort(StringUtil.isEmpty(msg)?"系统异常":msg);
    }

    public Dialog showLoading(String msg) {
        return showWaitDialog(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

}
