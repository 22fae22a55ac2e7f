/*
 * Feeds a ViewPager with fragments described by ViewPageInfo entries and keeps a
 * PagerSlidingTabStrip in step by adding or removing one tab view per page. The constructor
 * installs itself on the pager and binds the strip, so pages can be added right after
 * construction. Fragments are created lazily in getItem and cached by page tag. Every public
 * change ends in notifyDataSetChanged.
 */
package cn.solvorio.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.collection.ArrayMap;

import cn.solvorio.R;
import cn.solvorio.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("Recycle")
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page order here matches tab order in the strip; the two are always changed together.
     */
    private List<ViewPageInfo> pageInfos = new ArrayList<ViewPageInfo>();
    /**
     * Keyed by tag, so two pages with the same tag share one fragment instance.
     */
    private Map<String, Fragment> fragmentCache = new ArrayMap<String, Fragment>();
    private PagerSlidingTabStrip tabStrip;
    private Context context;


    public BaseFragmentPagerAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager pager) {
        super(fm);
        this.context = pager.getContext();
        this.tabStrip = tabStrip;
        pager.setAdapter(this);
        this.tabStrip.setViewPager(pager);
    }


    /**
     * Null pages are ignored. This does not notify the pager; addAllTab notifies once after its
     * loop, addTab after its page.
     */
    private void addPage(ViewPageInfo page) {
        if (page == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.base_viewpage_fragment_tab_item,
                null, false);
        TextView tabTitle = view.findViewById(R.id.tab_title);
        tabTitle.setText(page.title);
        tabStrip.addTab(view);
        pageInfos.add(page);
    }

    private void removePage(int index) {
        if (pageInfos.isEmpty()) {
            return;
        }
        // Clamps an out-of-range index to the nearest end: with 3 pages, -1 removes page 0 and 5
        // removes page 2.
        index = index < 0 ? 0 : index;
        index = index >= pageInfos.size() ? pageInfos.size() - 1 : index;
        ViewPageInfo page = pageInfos.get(index);
        // The cached fragment is dropped, so a later page with the same tag gets a new instance.
        if (fragmentCache.containsKey(page.tag)) {
            fragmentCache.remove(page.tag);
        }
        pageInfos.remove(index);
        tabStrip.removeTab(index, 1);
        notifyDataSetChanged();
    }

    public void addAllTab(List<ViewPageInfo> pageInfos) {
        for (ViewPageInfo viewPageInfo : pageInfos) {
            addPage(viewPageInfo);
        }
        notifyDataSetChanged();
    }

    public void addTab(String tag, String title, Class<?> cls, Bundle args) {
        addPage(new ViewPageInfo(tag, title, cls, args));
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every item makes the pager drop and re-request all pages on
        // each notifyDataSetChanged, so removals show up.
        return POSITION_NONE;
    }

    public int getCount() {
        return pageInfos.size();
    }

    public Fragment getItem(int position) {
        ViewPageInfo viewPageInfo = pageInfos.get(position);
        Fragment fragment = fragmentCache.get(viewPageInfo.tag);
        if (fragment == null) {
            // On the first request for a tag, creates the fragment from its class name with the
            // page args; later calls return the cached one.
            fragment = Fragment.instantiate(context, viewPageInfo.clss.getName(),
                    viewPageInfo.args);
            fragmentCache.put(viewPageInfo.tag, fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageInfos.get(position).title;
    }

    /**
     * Removes the first page only.
     */
    public void remove() {
        removePage(0);
    }

    public void removeAll() {
        // Nothing happens when there are no pages, so no notification fires.
        if (pageInfos.isEmpty()) {
            return;
        }
        fragmentCache.clear();
        tabStrip.removeAllTab();
        pageInfos.clear();
        notifyDataSetChanged();
    }

}
