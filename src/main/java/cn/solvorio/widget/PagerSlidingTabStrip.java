/*
 * A horizontal scroll view holding a row of equal-width tab views. After setViewPager, clicking a
 * tab moves the pager to that tab's index, and a page change marks the matching tab as selected. A
 * tab's position in the row is its page position, so tabs must be added in page order.
 */
package cn.solvorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 横向标签栏：标签与 ViewPager 的页一一对应，点击标签切换页，当前页的标签为选中状态
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the row to the strip's width when the tabs are narrower, so the
        // weighted tabs share that width.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
    }

    public void addTab(View tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // The index is looked up at click time, so it stays correct after earlier tabs
                    // are removed.
                    pager.setCurrentItem(indexOf(v));
                }
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the row.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        updateSelection(pager == null ? 0 : pager.getCurrentItem());
    }

    public void removeTab(int index, int count) {
        tabsContainer.removeViews(index, count);
        updateSelection(pager == null ? 0 : pager.getCurrentItem());
    }

    /**
     * Selection is not refreshed here, because no tabs are left to mark.
     */
    public void removeAllTab() {
        tabsContainer.removeAllViews();
    }

    private int indexOf(View tab) {
        return tabsContainer.indexOfChild(tab);
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
