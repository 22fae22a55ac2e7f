/*
 * A white overlay that shows a spinner and a message for the loading, failure and empty states, or
 * hides itself so the content underneath shows. setErrorType drives the state. The layout's own
 * click listener forwards taps to the caller's listener only while the layout is in the failure
 * state, so retry is hooked through setOnLayoutClickListener.
 */
package cn.solvorio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面状态层：1 加载失败（点击重试），2 加载中，3 无数据，4 隐藏（显示内容）
 */
public class EmptyLayout extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * Set by setOnLayoutClickListener. Only the internal click listener calls it; it is never
     * registered on the view directly.
     */
    private OnClickListener layoutClickListener;
    /**
     * Holds the current state code; the click listener reads it to decide whether a tap should
     * retry.
     */
    private int errorType;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF666666);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有失败状态可点击重试
                if (errorType == 1 && layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        // The view starts in the loading state, visible, with the spinner showing.
        setErrorType(2);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.layoutClickListener = listener;
    }

    public void setErrorType(int type) {
        errorType = type;
        switch (type) {
            case 1:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textView.setText("加载失败，点击重试");
                break;
            case 2:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("加载中…");
                break;
            case 3:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textView.setText("暂无数据");
                break;
            // Any value other than 1 to 3, including 4, hides the whole layout; the text and
            // spinner keep whatever the last visible state set.
            default:
                setVisibility(View.GONE);
                break;
        }
    }
}
