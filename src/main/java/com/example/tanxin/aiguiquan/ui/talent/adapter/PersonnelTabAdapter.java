/*
 * Backs a ViewPager whose pages come from a caller-built fragment list, with titles matched by
 * index. FragmentPagerAdapter keeps created pages in the FragmentManager and reuses them by
 * position, so this adapter never rebuilds a page itself.
 */
package com.example.tanxin.aiguiquan.ui.talent.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才页的三个分段: 简历, 入驻人才, 艺人卡
 */
public class PersonnelTabAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final ArrayList<Fragment> fragments;

    public PersonnelTabAdapter(FragmentManager fm, List<String> titles, ArrayList<Fragment> fragments) {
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
        return titles.get(position);
    }
}
