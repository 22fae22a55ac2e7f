/*
 * Stand-in for the progress dialog provider of the RxEasyHttp library (com.zhouyou.http), which is
 * not served here. Own code: screens hand ProgressSubscriber a lambda returning their wait dialog.
 */
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {
    Dialog getDialog();
}
