/*
 * Mutable holder that pairs a Fragment with a tag string; it only stores the two values and
 * returns them.
 */
package cn.solvorio.base;

import androidx.fragment.app.Fragment;

public class FragmentInfo {
    private Fragment fragment;
    private String tag;

    public FragmentInfo(Fragment fragment, String tag) {
        super();
        this.fragment = fragment;
        this.tag = tag;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTag() {
        return tag;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
