/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which is not served here.
 * A FrameLayout around one content view: pulling the content down past a threshold while it is at
 * its top starts a refresh, pulling it up at its bottom (load-more enabled) starts a load-more;
 * autoRefresh starts a refresh from code. A small text header shows the state. The finish calls
 * end the state and put the content back.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final TextView headerText;
    private final int touchSlop;
    private final float triggerDistance;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private OnRefreshLoadMoreListener listener;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setVisibility(GONE);
        addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) triggerDistance, Gravity.TOP));
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerText) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts a refresh once the layout's queue runs (as the library does after its animation). */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loadingMore) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    private void startRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        headerText.setText("正在刷新…");
        headerText.setVisibility(VISIBLE);
        View content = content();
        if (content != null) {
            content.setTranslationY(triggerDistance);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (refreshing || loadingMore) {
            return;
        }
        // No footer appears while loading more in this stub; SmartRefreshLayout shows its footer
        // in a loading state until finishLoadMore.
        loadingMore = true;
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header hides and the content snaps back at once in this stub, while
        // SmartRefreshLayout animates the header closed.
        refreshing = false;
        reset();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // success is ignored in this stub; in SmartRefreshLayout a false value makes the footer
        // show that loading failed.
        loadingMore = false;
        reset();
        return this;
    }

    private void reset() {
        if (refreshing) {
            return;
        }
        headerText.setVisibility(GONE);
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    content.setTranslationY(dy / 2);
                    headerText.setText(dy / 2 >= triggerDistance ? "释放立即刷新" : "下拉可以刷新");
                    headerText.setVisibility(VISIBLE);
                } else if (dy < 0 && enableLoadMore) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && dy / 2 >= triggerDistance) {
                    startRefresh();
                } else if (up && -dy / 2 >= triggerDistance && enableLoadMore) {
                    content.setTranslationY(0);
                    startLoadMore();
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }
}
