/*
 * Grid layout manager for use inside an outer scroll container: auto-measure lets it grow to fit
 * all its items, and vertical scrolling is turned off so the parent handles it.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 ScrollView 里的图片网格: 由外层滚动, 自己按内容撑开高度
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
