/*
 * Builds a three-page screen holding two TalentFragment lists, of types "1" and "3", and a
 * MokaListFragment of card tabs. A segment tab bar and a ViewPager are kept in step both ways:
 * choosing a tab moves the pager, and swiping the pager selects the tab. rollRecycle sends a
 * scroll-to-top request to the first child that reports itself shown.
 */
package com.example.tanxin.aiguiquan.ui.talent.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.ui.talent.adapter.PersonnelTabAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonnelFragment extends BaseFragment {

    @BindView(R.id.lay_tab)
    SegmentTabLayout layTab;

    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Page order here must match the title array, since the tab index and the pager index are used
     * interchangeably.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels for the three pages, in the same order as the fragments added in initView.
     */
    private String[] title = {"简历", "入驻人才", "艺人卡"};
    TalentFragment talentFragment;
    TalentFragment rencaiFragment;
    MokaListFragment mokaListFragment;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_personnel;
    }

    @Override
    protected void initView() {
        talentFragment = TalentFragment.newInstance("1");
        rencaiFragment = TalentFragment.newInstance("3");
        mokaListFragment = new MokaListFragment();

        fragments.add(talentFragment);
        fragments.add(rencaiFragment);
        fragments.add(mokaListFragment);
        List<String> titles = Arrays.asList(title);
        pager.setAdapter(new PersonnelTabAdapter(getChildFragmentManager(), titles, fragments));

        // The same title array feeds both the pager adapter and the tab bar, so both show the same
        // count and order.
        layTab.setTabData(title);

        layTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager to the same index.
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
                // A swipe selects the matching tab, which closes the loop begun by the tab
                // listener.
                layTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void rollRecycle() {
        // Children are tried in a fixed order: the "1" list, then the card tabs, then the "3"
        // list. Only the first one whose getIsShow is true is scrolled.
        if (talentFragment != null && talentFragment.getIsShow()) {
            talentFragment.rollRecycle();
        } else if (mokaListFragment != null && mokaListFragment.getIsShow()) {
            mokaListFragment.rollRecycle();
        } else if (rencaiFragment != null && rencaiFragment.getIsShow()) {
            rencaiFragment.rollRecycle();
        }
    }
}
