/*
 * Stand-in for com.flyco.tablayout.SlidingTabLayout (FlycoTabLayout), which no registry serves.
 * Written from the app's callers: a horizontally scrolling row of title tabs bound to a ViewPager
 * (titles from the pager adapter's getPageTitle, or given with the fragments), an indicator line
 * under the selected tab, taps select the page, page changes select the tab. setTabSpaceEqual
 * shares the width equally between the tabs. Layout attributes: tl_textSelectColor,
 * tl_textUnselectColor, tl_indicator_color, tl_indicator_height, tl_textsize, tl_tab_padding,
 * tl_tab_space_equal.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;

import java.util.ArrayList;

/**
 * Only the (Context, AttributeSet) constructor is offered here, while FlycoTabLayout can also
 * build this view from a Context alone. No tl_ attributes are read beyond the seven named above.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private String[] titles;
    private int current;
    private boolean spaceEqual;
    private final int selectColor;
    private final int unselectColor;
    private final int indicatorHeight;
    private final float textSizePx;
    private final int tabPadding;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        // The tab selection and the indicator move only when a page settles, so the line jumps
        // once a swipe ends. FlycoTabLayout's indicator also follows the drag through
        // onPageScrolled.
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        try {
            selectColor = a.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, Color.BLACK);
            unselectColor = a.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, Color.GRAY);
            indicatorPaint.setColor(a.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, selectColor));
            indicatorHeight = a.getDimensionPixelSize(R.styleable.SlidingTabLayout_tl_indicator_height, Math.round(2 * density));
            textSizePx = a.getDimension(R.styleable.SlidingTabLayout_tl_textsize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            tabPadding = a.getDimensionPixelSize(R.styleable.SlidingTabLayout_tl_tab_padding, Math.round(12 * density));
            spaceEqual = a.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, false);
        } finally {
            a.recycle();
        }
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        bind(vp, null);
    }

    /** Gives the pager an adapter over these fragments, titled by these titles, and binds to it. */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        if (vp == null || titles == null || titles.length == 0 || titles.length != fragments.size()) {
            throw new IllegalStateException("a ViewPager and one title per fragment are needed");
        }
        vp.setAdapter(new TitledFragmentAdapter(fa.getSupportFragmentManager(), fragments, titles));
        bind(vp, titles);
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        spaceEqual = tabSpaceEqual;
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setLayoutParams(tabParams());
    }

    private void bind(ViewPager vp, String[] given) {
        if (pager != null) pager.removeOnPageChangeListener(pageListener);
        pager = vp;
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = vp.getAdapter();
        int count = adapter.getCount();
        titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = given != null ? given[i] : adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        tabs.removeAllViews();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager.getCurrentItem() != position) pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, tabParams());
        }
        select(vp.getCurrentItem());
    }

    private LinearLayout.LayoutParams tabParams() {
        return spaceEqual
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectColor : unselectColor);
        }
        final View tab = tabs.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab == null) return;
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(tab.getLeft() + tabPadding, bottom - indicatorHeight, tab.getRight() - tabPadding, bottom, indicatorPaint);
    }

    private static final class TitledFragmentAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        TitledFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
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
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
