/*
 * Shows a fingerprint prompt dialog and ties its cancel button to an AMCAuthentication session.
 * show() builds a fresh Dialog each time, binds the layout's views and then stores the session.
 * The cancel button stops the session before closing the dialog. showSuccessMessage needs show()
 * to have run, because the text views are bound only there.
 */
package com.evradex.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridalin.amc.sdk.openapi.auth.AMCAuthentication;
import com.zenrora.faceRecognition.R;

public class FingerprintDialog implements View.OnClickListener {

    private Dialog dialog;
    private Context context;
    private TextView touchIdText, tipsText, successText;
    private ImageView icon;
    private Button cancelButton;
    private AMCAuthentication authentication;

    public FingerprintDialog(Context context) {
        this.context = context;
        // show() replaces this instance, so dismiss() before the first show cancels a dialog that
        // was never displayed.
        dialog = new Dialog(this.context, R.style.DialogTheme);
    }

    public void dismiss() {
        dialog.cancel();
    }

    public void cancelAuth() {
        if (this.authentication != null) {
            authentication.cancelAuth();
        }
    }

    public void showSuccessMessage(String message) {
        tipsText.setVisibility(View.GONE);
        successText.setVisibility(View.VISIBLE);
        successText.setText(message);
    }

    public void show(AMCAuthentication authentication) {
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.verification_fp_layout_dialog);
        icon = dialog.findViewById(R.id.iv_ifaa_identifying_photo);
        touchIdText = dialog.findViewById(R.id.tv_touch_id);
        successText = dialog.findViewById(R.id.tv_open_fp_payment_success_msg);
        tipsText = dialog.findViewById(R.id.tv_tips_msg);
        cancelButton = dialog.findViewById(R.id.btn_cancel_dialog);

        cancelButton.setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own background and shape show through.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Stored only after showing, so cancelAuth() before the first show finds null and does
        // nothing.
        this.authentication = authentication;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel_dialog) {
            cancelAuth();
            dialog.cancel();
        }
    }


}
