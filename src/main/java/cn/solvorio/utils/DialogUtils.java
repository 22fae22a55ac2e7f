/*
 * Builds the app's loading and tip dialogs; the tip variants delegate down to one builder that
 * inflates the tip layout and wires its buttons.
 */
package cn.solvorio.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.solvorio.R;
import cn.solvorio.widget.CustomDialog;
import com.evradex.utils.widget.LoadingDialog;

public class DialogUtils {
    public static LoadingDialog getWaitDialog(Context context, String msg) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(msg);
        // Back press cancels the loading dialog, but touches outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Two-argument form: no cancel button and the default confirm text.
     */
    public static CustomDialog showTipDialog(Context context, String msg, final CustomDialog.OnDialogListener listener) {
        return showTipDialog(context, msg, false, listener);
    }

    public static CustomDialog showTipDialog(Context context, String msg, boolean showCancel, final CustomDialog.OnDialogListener listener) {
        return showTipDialog(context, msg, showCancel, null, listener);
    }

    /**
     * A non-empty tip replaces the confirm button's text. Confirm clicks go to listener. The cancel
     * button appears only when showCancel is true and just dismisses the dialog. This method
     * itself never calls show.
     */
    public static CustomDialog showTipDialog(Context context, String msg, boolean showCancel, String tip, final CustomDialog.OnDialogListener listener) {
        CustomDialog dialog = new CustomDialog(context, R.style.DialogDefaultStyle2, R.layout.dialog_tip);
        dialog.setAttributes(0, 0, 0);
        dialog.setText(R.id.tv_tip_message, msg);
        // Looked up before branching because both branches set its visibility.
        Button cancel = dialog.find(R.id.btn_tip_cancel);
        if (!StringUtil.isEmpty(tip)) dialog.setText(R.id.btn_tip_confirm, tip);
        dialog.addClickListener(R.id.btn_tip_confirm, listener);
        if (showCancel) {
            cancel.setVisibility(View.VISIBLE);
            dialog.addClickListener(R.id.btn_tip_cancel, new CustomDialog.OnDialogListener() {
                @Override
                public void onClick(CustomDialog dialog, View v) {
                    // The callback's own dialog argument is dismissed; no caller listener hears
                    // about the cancel.
                    dialog.dismiss();
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }
        return dialog;
    }

}
