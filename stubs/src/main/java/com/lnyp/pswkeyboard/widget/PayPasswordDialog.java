/*
 * Stand-in for the pay password keyboard module com.lnyp.pswkeyboard (not served here), written
 * from its callers (the authorise and charging pay screens). A PopupWindow with a title, the
 * amount, six password cells filled from its own number keypad, an optional fingerprint button
 * and a "forgot password" link. The sixth digit hands the password to the PasswordInputListener.
 */
package com.lnyp.pswkeyboard.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lnyp.pswkeyboard.PasswordInputListener;

public class PayPasswordDialog extends PopupWindow {

    private static final int LENGTH = 6;

    private final Activity activity;
    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    private final TextView fingerprintView;
    private final TextView forgetView;
    private PasswordInputListener passwordInputListener;

    public PayPasswordDialog(Activity activity, String title, String amount) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(16), dp(12), dp(16), dp(12));

        LinearLayout titleRow = new LinearLayout(activity);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text("×", 22, Color.GRAY);
        close.setOnClickListener(v -> dismiss());
        TextView titleView = text(title, 17, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleRow.addView(close, new LinearLayout.LayoutParams(dp(32), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(new View(activity), new LinearLayout.LayoutParams(dp(32), 1));
        root.addView(titleRow);

        TextView amountView = text(amount, 24, Color.BLACK);
        amountView.setGravity(Gravity.CENTER);
        amountView.setPadding(0, dp(8), 0, dp(8));
        root.addView(amountView);

        LinearLayout cellRow = new LinearLayout(activity);
        cellRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = text("", 20, Color.BLACK);
            cell.setGravity(Gravity.CENTER);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), Color.LTGRAY);
            cell.setBackground(border);
            cells[i] = cell;
            cellRow.addView(cell, new LinearLayout.LayoutParams(dp(40), dp(40)));
        }
        root.addView(cellRow);

        LinearLayout linkRow = new LinearLayout(activity);
        linkRow.setPadding(0, dp(8), 0, dp(8));
        fingerprintView = text("指纹支付", 14, Color.parseColor("#4695F6"));
        fingerprintView.setVisibility(View.GONE);
        forgetView = text("忘记密码？", 14, Color.parseColor("#4695F6"));
        forgetView.setGravity(Gravity.END);
        linkRow.addView(fingerprintView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        linkRow.addView(forgetView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(linkRow);

        GridLayout keypad = new GridLayout(activity);
        keypad.setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (String key : keys) {
            Button button = new Button(activity);
            button.setText(key);
            button.setEnabled(!key.isEmpty());
            button.setOnClickListener(v -> onKey(key));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            keypad.addView(button, params);
        }
        root.addView(keypad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Shows the fingerprint button when show is true; a tap on it goes to the listener. */
    public void setFingerprintOption(boolean show, View.OnClickListener listener) {
        fingerprintView.setVisibility(show ? View.VISIBLE : View.GONE);
        fingerprintView.setOnClickListener(listener);
    }

    public void setOnForgetPasswordClickListener(View.OnClickListener listener) {
        forgetView.setOnClickListener(listener);
    }

    public void setOnPasswordInputListener(PasswordInputListener listener) {
        this.passwordInputListener = listener;
    }

    private void onKey(String key) {
        if ("删除".equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
        }
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i < password.length() ? "●" : "");
        }
        if (password.length() == LENGTH && passwordInputListener != null) {
            String entered = password.toString();
            password.setLength(0);
            passwordInputListener.onPasswordInput(entered);
        }
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
