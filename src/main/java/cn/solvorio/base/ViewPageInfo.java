/*
 * Value for one pager page: the constructor sets all four public final fields once and checks none
 * of them for null.
 */
package cn.solvorio.base;

import android.os.Bundle;

/**
 * ViewPager 一页的信息：缓存用的 tag、标签标题、Fragment 类和参数
 */
public class ViewPageInfo {
    public final String tag;
    public final String title;
    public final Class<?> clss;
    public final Bundle args;

    public ViewPageInfo(String tag, String title, Class<?> clss, Bundle args) {
        this.tag = tag;
        this.title = title;
        this.clss = clss;
        this.args = args;
    }
}
