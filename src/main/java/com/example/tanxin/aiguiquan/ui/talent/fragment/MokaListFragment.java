/*
 * Hosts three MokaFragment pages for release types "2", "3" and "4" under a sliding tab bar bound
 * to a ViewPager. rollRecycle passes a scroll-to-top request to whichever page is current.
 */
package com.example.tanxin.aiguiquan.ui.talent.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.ui.talent.adapter.MokaPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MokaListFragment extends BaseFragment {
    @BindView(R.id.layout_tab)
    SlidingTabLayout layoutTab;
    @BindView(R.id.pager)
    ViewPager pager;


    List<Fragment> fragments = new ArrayList<>();
    List<String> names = new ArrayList<>();
    private MokaPagerAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_moka_list;
    }

    @Override
    protected void initView() {
        // Both lists are cleared first, so running initView again does not add a second set of
        // pages or titles.
        names.clear();
        fragments.clear();
        // Fragment order must match the order of names, since the adapter pairs them by index.
        fragments.add(MokaFragment.newInstance("2"));
        fragments.add(MokaFragment.newInstance("3"));
        fragments.add(MokaFragment.newInstance("4"));

        names.add("模特卡");
        names.add("演员卡");
        names.add("主播卡");

        adapter = new MokaPagerAdapter(getChildFragmentManager(), fragments, names);
        pager.setAdapter(adapter);
        layoutTab.setViewPager(pager);
    }

    public void rollRecycle() {
        // The cast holds because every page added in initView is a MokaFragment. The scroll is
        // skipped unless that page is visible.
        MokaFragment mokaFragment = (MokaFragment) adapter.getItem(pager.getCurrentItem());
        if (mokaFragment != null && mokaFragment.isVisible()) {
            mokaFragment.rollRecycle();
        }
    }
}
