/*
 * Feeds a ViewPager one page per entry in fragments, with tab titles taken from names at the same
 * index. Both lists are stored as passed, so changes to them need notifyDataSetChanged, and names
 * must be at least as long as fragments.
 */
package com.example.tanxin.aiguiquan.ui.talent.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 艺人卡 (模特卡/演员卡/主播卡) 的页面, 标题与页面按下标对应
 */
public class MokaPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> names;

    public MokaPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> names) {
        super(fm);
        this.fragments = fragments;
        this.names = names;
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
        return names.get(position);
    }
}
