/*
 * Shows two pages of delivery records behind a segmented tab control, with one
 * DeliveryRecordFragment per page. SegmentTabLayout is not wired to the ViewPager itself, so two
 * listeners keep them in step: a tab tap moves the pager, and a page swipe moves the selected tab.
 * The back image closes the screen.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.adapter.TabPageAdapter;
import com.example.tanxin.aiguiquan.ui.my.resume.fragment.DeliveryRecordFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class DeliveryRecordActivity extends BaseActivity {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    /**
     * These are the tab labels, and their order must match the fragment order in initView.
     */
    private String[] title = {"对方已查看","对方未查看"};


    @Override
    protected int setLayout() {
        return R.layout.activity_delivery_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        // The first page gets argument 1 and the second gets 0, matching the first and second
        // entries of title. Swapping one order without the other puts each list under the wrong
        // label.
        fragments.add(DeliveryRecordFragment.newInstance(1));
        fragments.add(DeliveryRecordFragment.newInstance(0));
        tabLayout.setTabData(title);
        // The same labels are copied into a list because TabPageAdapter takes them as an
        // ArrayList.
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            titles.add(title[i]);
        }
        pager.setAdapter(new TabPageAdapter(getSupportFragmentManager(), titles, fragments));

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
    }


}
