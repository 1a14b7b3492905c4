/*
 * Serves ViewPager pages from a list of fragments and their tab titles from a parallel list; both
 * lists are kept by reference as passed in.
 */
package com.example.tanxin.aiguiquan.ui.my.account.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 个人主页的标签页: 页面与标题一一对应
 */
public class MyHomeTabPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public MyHomeTabPageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles must be at least as long, or
        // getPageTitle throws IndexOutOfBoundsException for the extra positions.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
