/*
 * Builds a CustomDialog that displays an amount string and hands taps on the tv_fingerprint view
 * to the caller's listener. Tapping img_cancel dismisses the dialog.
 */
package com.evradex.utils.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.solvorio.widget.CustomDialog;

import com.zenrora.faceRecognition.R;

public class FingerprintPayDialog extends CustomDialog {

    public static CustomDialog create(Context context,String amount,View.OnClickListener onClickListener) {
        CustomDialog dialog =
                new CustomDialog(context, R.style.DialogDefaultStyle2, R.layout.fingerprint_pay_dialog);
        TextView amountText = dialog.find(R.id.textAmount);
        amountText.setText(amount);
        TextView pay = dialog.find(R.id.tv_fingerprint);
        pay.setOnClickListener(onClickListener);
        dialog.addClickListener(R.id.img_cancel, new OnDialogListener() {

            @Override
            public void onClick(CustomDialog dialog, View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * create() returns a plain CustomDialog, never an instance of this class.
     */
    protected FingerprintPayDialog() {
        super(null, 0);
    }
}
