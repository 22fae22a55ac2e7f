/*
 * Builds a dialog from the update_dialog layout with up to two buttons and either a message or a
 * custom view, and back presses and outside touches cannot close it. The nested builder collects
 * texts and listeners through chained setters. create() fills the views once and hides any button
 * whose text is null. Each click goes through CallUtil.record with the context and the clicked
 * view, then to the stored DialogInterface.OnClickListener with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. The listeners are read from the builder at click time, not at create().
 */
package com.evradex.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrora.faceRecognition.R;

import app.core.common.util.CallUtil;

public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class UpdateDialogBuilder {

        private Context context;
        private String message;
        private View customView;
        private String positiveText;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;

        public UpdateDialogBuilder(Context context) {
            this.context = context;
        }


        /**
         * Wired only when create() saw a non-null listener; the field is read again on every
         * click.
         */
        private void handlePositiveClick(UpdateDialog dialog, View v) {
            CallUtil.record(context, v);
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        private void handleNegativeClick(UpdateDialog dialog, View v) {
            CallUtil.record(context, v);
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }



        public UpdateDialog create() {

            LayoutInflater layoutInflater = (LayoutInflater)
                    this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UpdateDialog dialog = new UpdateDialog(this.context, R.style.mAlertDialog);
            View layout = layoutInflater.inflate(R.layout.update_dialog, null);
            // FILL_PARENT is the older name of MATCH_PARENT, so the layout asks for the full
            // window in both directions.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));


            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // A button with text but no listener is shown without a click handler.
                if (positiveListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(v -> handlePositiveClick(dialog, v));

                }
            } else {
                // GONE rather than INVISIBLE, so a hidden button leaves no gap.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(v -> handleNegativeClick(dialog, v));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // A message takes priority; the custom view is used only when message is null, and it
            // then replaces every child of the content container.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (customView != null) {
                // if no message set add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(customView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            // Together with the next line, only code such as a button listener can close the
            // dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public UpdateDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public UpdateDialogBuilder setPositiveButton(
                String positiveText,
                OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * A null text hides the negative button at create(); a null listener leaves it without a
         * click handler.
         */
        public UpdateDialogBuilder setNegativeButton(
                String negativeText,
                OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
    }
}
