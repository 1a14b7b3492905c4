/*
 * Serves a fixed set of fragment pages to a ViewPager, with one title per page. Both lists are
 * stored as passed, not copied, and are matched by index.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 标签页: 标题与页面一一对应
 */
public class TabPageAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> titles;
    private final ArrayList<Fragment> fragments;

    public TabPageAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count comes only from fragments. If titles is shorter, this throws
        // IndexOutOfBoundsException for the last pages.
        return titles.get(position);
    }
}
