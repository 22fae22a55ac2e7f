/*
 * Stand-in for the progress subscriber of the RxEasyHttp library (com.zhouyou.http), which is not
 * served here. Own code written from the screens: the dialog the screen hands over is shown while
 * the call runs and hidden when it ends, with a result or an error.
 */
package com.zhouyou.http.subsciber;

import android.app.Dialog;
import android.content.Context;

import com.zhouyou.http.exception.ApiException;

public abstract class ProgressSubscriber<T> extends BaseSubscriber<T> {

    private final IProgressDialog progressDialog;
    private Dialog dialog;

    public ProgressSubscriber(Context context) {
        this(context, null);
    }

    public ProgressSubscriber(Context context, IProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onStart() {
        if (progressDialog != null && dialog == null) {
            dialog = progressDialog.getDialog();
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onError(ApiException e) {
        dismissProgress();
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    private void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
