/*
 * Callbacks a presenter uses to drive loading state and error messages on its view, and to get a
 * Context from it.
 */
package cn.solvorio.base;

import android.app.Dialog;
import android.content.Context;

public interface BaseView {

    void dismissLoading();

    void fails(String msg);


    Dialog showLoading(String msg);


    public Context getContext();


}
