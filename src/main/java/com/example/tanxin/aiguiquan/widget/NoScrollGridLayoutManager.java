/*
 * Grid layout manager with vertical scrolling always off, so the RecyclerView lays out its items
 * but never scrolls vertically by itself.
 */
package com.example.tanxin.aiguiquan.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 不自己滚动的网格 (放在 NestedScrollView 里, 由外层滚动)
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
