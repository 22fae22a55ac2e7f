/*
 * Builds a dialog from an inflated layout that back presses and outside touches cannot close. The
 * nested builder collects a title, a message and a positive button through chained setters.
 * create() fills the layout's views once, hides each part left null and wires the button clicks. A
 * click first passes the context and the clicked view to CallUtil.record, then calls the stored
 * DialogInterface.OnClickListener with the matching BUTTON_ constant. Texts and visibility are
 * fixed when create() runs, but each listener is read from the builder again at click time.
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

public class ButtonAlertDialog extends Dialog {

    public ButtonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ButtonAlertDialogBuilder {

        private Context context;
        private String message;
        private String title;
        private View customView;
        private String positiveText;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;
        private String neutralText;
        private OnClickListener neutralListener;

        public ButtonAlertDialogBuilder(Context context) {
            this.context = context;
        }


        /**
         * Wired by create() only when positiveListener was non-null then; because it reads the
         * field on each click, a listener swapped in later is the one that runs.
         */
        private void handlePositiveClick(ButtonAlertDialog dialog, View v) {
            CallUtil.record(context, v);
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        private void handleNegativeClick(ButtonAlertDialog dialog, View v) {
            CallUtil.record(context, v);
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }

        private void handleNeutralClick(ButtonAlertDialog dialog, View v) {
            CallUtil.record(context, v);
            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }

        public ButtonAlertDialog create() {

            LayoutInflater layoutInflater = (LayoutInflater)
                    this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The theme comes from R.style.mAlertDialog; inflating with a null parent means the
            // layout params passed to addContentView are the ones applied.
            final ButtonAlertDialog dialog = new ButtonAlertDialog(this.context, R.style.mAlertDialog);
            View layout = layoutInflater.inflate(R.layout.yck_diy_dialog_alter, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final TextView titleView = layout.findViewById(R.id.title);
            if (title != null) {
                titleView.setText(title);
            } else {
                // GONE rather than INVISIBLE, so a dialog without a title leaves no empty gap at
                // the top.
                titleView.setVisibility(View.GONE);
            }

            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // A button with text but no listener is still shown, just with no click handler of
                // its own.
                if (positiveListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(v -> handlePositiveClick(dialog, v));

                }
            } else {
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
            // set the neutral button
            if (neutralText != null) {
                ((Button) layout.findViewById(R.id.neutralButton)).setText(neutralText);
                if (neutralListener != null) {
                    layout.findViewById(R.id.neutralButton).setOnClickListener(v -> handleNeutralClick(dialog, v));
                }
            } else {
                layout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
            }

            // When all three button texts are null the whole toolbar row is hidden, not only the
            // individual buttons.
            if (positiveText == null && negativeText == null && neutralText == null) {
                layout.findViewById(R.id.toolbar).setVisibility(View.GONE);
            }

            // set the content message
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

        /**
         * When set, the message wins over any custom view at create(); the custom view is then
         * never added.
         */
        public ButtonAlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public ButtonAlertDialogBuilder setPositiveButton(
                String positiveText,
                OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }


        /**
         * A null title hides the title view at create().
         */
        public ButtonAlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
