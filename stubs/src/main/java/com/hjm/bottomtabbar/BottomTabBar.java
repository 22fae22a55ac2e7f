/*
 * Stand-in for the BottomTabBar library (com.hjm.bottomtabbar), which is not served here.
 * It replaces the view MainActivity uses: a content area above a row of tabs, each tab an icon
 * (selected / normal image) with a name and a fragment class. init() takes the FragmentManager
 * and the screen size, addTabItem() adds a tab (the first one added is shown at once), and
 * setCurrentTab() shows a tab's fragment and hides the others. Written from its caller.
 */
package com.hjm.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFF1E6FD9;
    private static final int COLOR_NORMAL = 0xFF888888;

    private final FrameLayout content;
    private final LinearLayout tabRow;
    private final List<Tab> tabs = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int tabHeight;
    private int currentTab = -1;

    private static class Tab {
        String name;
        int selectedImage;
        int normalImage;
        Class<? extends Fragment> fragmentClass;
        View view;
        ImageView icon;
        TextView text;
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The tab row's height follows the screen: 1/12 of the shorter side, at least 48 dp.
     */
    public BottomTabBar init(FragmentManager manager, double screenWidth, double screenHeight) {
        this.fragmentManager = manager;
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        tabHeight = Math.max(minHeight, (int) (Math.min(screenWidth, screenHeight) / 12));
        return this;
    }

    public BottomTabBar addTabItem(String name, int selectedImage, int normalImage,
                                   Class<? extends Fragment> fragmentClass) {
        final Tab tab = new Tab();
        tab.name = name;
        tab.selectedImage = selectedImage;
        tab.normalImage = normalImage;
        tab.fragmentClass = fragmentClass;

        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        tab.icon = new ImageView(getContext());
        tab.icon.setImageResource(normalImage);
        item.addView(tab.icon, new LayoutParams(tabHeight / 2, tabHeight / 2));
        tab.text = new TextView(getContext());
        tab.text.setText(name);
        tab.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.text.setTextColor(COLOR_NORMAL);
        tab.text.setGravity(Gravity.CENTER);
        item.addView(tab.text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.view = item;

        final int index = tabs.size();
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        tabs.add(tab);
        tabRow.addView(item, new LayoutParams(0, tabHeight, 1f));
        if (currentTab < 0) {
            setCurrentTab(0);
        }
        return this;
    }

    public BottomTabBar setCurrentTab(int index) {
        if (index < 0 || index >= tabs.size() || fragmentManager == null) {
            return this;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            String tag = tagOf(i);
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            boolean selected = i == index;
            if (selected) {
                if (fragment == null) {
                    fragment = fragmentManager.getFragmentFactory().instantiate(
                            getContext().getClassLoader(), tab.fragmentClass.getName());
                    transaction.add(content.getId(), fragment, tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tab.icon.setImageResource(selected ? tab.selectedImage : tab.normalImage);
            tab.text.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.view.setSelected(selected);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
        return this;
    }

    private String tagOf(int index) {
        return "bottomtabbar:" + index + ":" + tabs.get(index).name;
    }
}
