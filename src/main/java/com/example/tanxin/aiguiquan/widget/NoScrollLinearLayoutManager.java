/*
 * Linear layout manager whose vertical scrolling can be switched off at runtime with
 * setScrollEnabled; scrolling is on by default.
 */
package com.example.tanxin.aiguiquan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭竖向滚动的 LinearLayoutManager (列表放在 ScrollView 里时由外层滚动)
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Combined with super, so a horizontal list reports false whatever the flag says.
        return isScrollEnabled && super.canScrollVertically();
    }
}
