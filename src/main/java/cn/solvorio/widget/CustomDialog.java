/*
 * A dialog whose content comes from the layout resource passed to the constructor. Helpers then
 * find views in it by id, set text, and attach click listeners that hand back this dialog; another
 * helper adjusts the window's size and gravity.
 */
package cn.solvorio.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import android.app.Dialog;

/**
 * 使用自定义布局的对话框
 */
public class CustomDialog extends Dialog {

    public interface OnDialogListener {
        void onClick(CustomDialog dialog, View v);
    }

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }

    public CustomDialog(Context context, int layoutResId) {
        super(context);
        setContentView(layoutResId);
    }

    /**
     * 设置窗口宽、高、位置（gravity），为 0 的项保持默认
     */
    public void setAttributes(int width, int height, int gravity) {
        Window window = getWindow();
        if (window == null) return;
        // Changes are made on the window's current attributes and applied back, so fields that are
        // skipped keep whatever the theme gave them.
        WindowManager.LayoutParams lp = window.getAttributes();
        if (width != 0) lp.width = width;
        if (height != 0) lp.height = height;
        if (gravity != 0) lp.gravity = gravity;
        window.setAttributes(lp);
    }

    public void setText(int viewId, String text) {
        // A missing id gives null and then a NullPointerException; a view that is not a TextView
        // fails the cast.
        TextView view = find(viewId);
        view.setText(text);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int viewId) {
        return (T) findViewById(viewId);
    }

    public void addClickListener(int viewId, final OnDialogListener listener) {
        // The listener is checked for null at click time, so a null listener still leaves the view
        // clickable but does nothing.
        find(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, v);
                }
            }
        });
    }
}
