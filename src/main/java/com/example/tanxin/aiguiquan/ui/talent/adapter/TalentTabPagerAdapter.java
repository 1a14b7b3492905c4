/*
 * Supplies one fragment page per talent channel, titled by the channel's typeName. Pages and
 * titles are matched by index, and the count comes from fragments.
 */
package com.example.tanxin.aiguiquan.ui.talent.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.tanxin.aiguiquan.data.AllClassifyModel;

import java.util.List;

/**
 * 人才频道 (简历 / 入驻人才): 每个频道一页, 标题为频道名
 */
public class TalentTabPagerAdapter extends FragmentPagerAdapter {

    private final List<AllClassifyModel.DataBean> tabs;
    private final List<Fragment> fragments;

    public TalentTabPagerAdapter(FragmentManager fm, List<AllClassifyModel.DataBean> tabs, List<Fragment> fragments) {
        super(fm);
        this.tabs = tabs;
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
        return tabs.get(position).getTypeName();
    }

    /** 频道重建后按新的位置给页面, 不沿用旧页面 */
    @Override
    public long getItemId(int position) {
        // Uses the identity hash of the fragment, so FragmentPagerAdapter tags pages by instance.
        // When the channel list is rebuilt with new fragment objects, their ids change and stale
        // pages are not reused.
        return fragments.get(position).hashCode();
    }
}
