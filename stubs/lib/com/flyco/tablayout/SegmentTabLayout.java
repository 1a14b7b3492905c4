/*
 * Stand-in for com.flyco.tablayout.SegmentTabLayout (FlycoTabLayout), which no registry serves.
 * Written from the app's callers: a segmented control of equal-width tabs from setTabData; the
 * selected tab is filled with the indicator colour. A tap on another tab selects it and calls
 * onTabSelect, a tap on the selected tab calls onTabReselect; setCurrentTab selects without
 * calling the listener. Layout attributes: tl_indicator_color, tl_textSelectColor,
 * tl_textUnselectColor, tl_textsize, tl_bar_color.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Only the (Context, AttributeSet) constructor is offered here, while FlycoTabLayout can also
 * build this view from a Context alone. Only the five attributes named above are read, so any
 * other tl_ attribute set on it in a layout has no effect.
 */
public class SegmentTabLayout extends LinearLayout {

    private OnTabSelectListener listener;
    private int current;
    private final int indicatorColor;
    private final int selectColor;
    private final int unselectColor;
    private final float textSizePx;
    private final float radius;
    private final int stroke;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        stroke = Math.max(1, Math.round(density));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentTabLayout);
        try {
            indicatorColor = a.getColor(R.styleable.SegmentTabLayout_tl_indicator_color, Color.parseColor("#222831"));
            selectColor = a.getColor(R.styleable.SegmentTabLayout_tl_textSelectColor, Color.WHITE);
            unselectColor = a.getColor(R.styleable.SegmentTabLayout_tl_textUnselectColor, indicatorColor);
            textSizePx = a.getDimension(R.styleable.SegmentTabLayout_tl_textsize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
            GradientDrawable bar = new GradientDrawable();
            bar.setCornerRadius(radius);
            bar.setColor(a.getColor(R.styleable.SegmentTabLayout_tl_bar_color, Color.TRANSPARENT));
            bar.setStroke(stroke, indicatorColor);
            setBackground(bar);
        } finally {
            a.recycle();
        }
        setPadding(stroke, stroke, stroke, stroke);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) throw new IllegalStateException("titles can not be empty");
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            int v = Math.round(6 * getResources().getDisplayMetrics().density);
            tab.setPadding(v, v, v, v);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == current) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(current < titles.length ? current : 0);
    }

    public void setCurrentTab(int currentTab) {
        current = currentTab;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectColor : unselectColor);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(indicatorColor);
                float l = i == 0 ? radius : 0;
                float r = i == count - 1 ? radius : 0;
                fill.setCornerRadii(new float[]{l, l, r, r, r, r, l, l});
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
