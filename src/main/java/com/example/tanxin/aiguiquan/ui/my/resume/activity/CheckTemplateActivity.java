/*
 * Shows a three-tab template picker in which each tab holds a CheckTemplateFragment created with
 * its own string argument. The tab strip is tied to a ViewPager that pages between the fragments.
 * Fragments and tab names are kept in two parallel lists that MokaPagerAdapter reads by index.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.fragment.CheckTemplateFragment;
import com.example.tanxin.aiguiquan.ui.talent.adapter.MokaPagerAdapter;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckTemplateActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.layout_tab)
    SlidingTabLayout layoutTab;
    @BindView(R.id.pager)
    ViewPager pager;
    List<Fragment> fragments = new ArrayList<>();
    List<String> names = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_check_template;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // The arguments "2", "3" and "4" line up by index with the three names added below, so
        // adding or reordering a fragment needs the matching name at the same position.
        fragments.add(CheckTemplateFragment.newInstance("2"));
        fragments.add(CheckTemplateFragment.newInstance("3"));
        fragments.add(CheckTemplateFragment.newInstance("4"));
        names.add("模特卡");
        names.add("演员卡");
        names.add("主播卡");
        pager.setAdapter(new MokaPagerAdapter(getSupportFragmentManager(),fragments,names));
        // This is bound after the adapter is set, so the tabs are built from a pager that already
        // has its pages.
        layoutTab.setViewPager(pager);
    }
}
