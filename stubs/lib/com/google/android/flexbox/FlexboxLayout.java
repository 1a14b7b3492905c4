/*
 * Stand-in for com.google.android.flexbox.FlexboxLayout (google flexbox-layout), which no registry
 * serves in the version the app was written for. Written from the app's callers: a ViewGroup that
 * lays its children out left to right and wraps them into further rows when a row is full
 * (app:flexWrap="nowrap" keeps one row); app:justifyContent places each row's children
 * (flex_start, flex_end, center, space_between, space_around). Children take
 * FlexboxLayout.LayoutParams (margins).
 */
package com.google.android.flexbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.R;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {

    private static final int JUSTIFY_FLEX_START = 0;
    private static final int JUSTIFY_FLEX_END = 1;
    private static final int JUSTIFY_CENTER = 2;
    private static final int JUSTIFY_SPACE_BETWEEN = 3;
    private static final int JUSTIFY_SPACE_AROUND = 4;

    private boolean wrap = true;
    private int justifyContent = JUSTIFY_FLEX_START;
    /** Rows of the last measure: each the children it holds. */
    private final List<List<View>> rows = new ArrayList<>();
    private final List<Integer> rowHeights = new ArrayList<>();

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexboxLayout);
        try {
            // Any flexWrap value except nowrap wraps here, and a missing attribute also wraps. The
            // library defaults to nowrap and stacks wrap_reverse rows from the bottom up.
            wrap = a.getInt(R.styleable.FlexboxLayout_flexWrap, 1) != 0;
            justifyContent = a.getInt(R.styleable.FlexboxLayout_justifyContent, JUSTIFY_FLEX_START);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        rows.clear();
        rowHeights.clear();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With nowrap no row is ever broken and nothing shrinks, so children past the width
            // overflow. The library shrinks them by their flexShrink, which defaults to 1.
            if (wrap && !row.isEmpty() && rowWidth + w > available) {
                rows.add(row);
                rowHeights.add(rowHeight);
                widest = Math.max(widest, rowWidth);
                row = new ArrayList<>();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(child);
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
        }
        if (!row.isEmpty()) {
            rows.add(row);
            rowHeights.add(rowHeight);
            widest = Math.max(widest, rowWidth);
        }
        int height = getPaddingTop() + getPaddingBottom();
        for (int h : rowHeights) height += h;
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int inner = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < rows.size(); i++) {
            List<View> row = rows.get(i);
            int used = 0;
            for (View child : row) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                used += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            int free = Math.max(0, inner - used);
            int n = row.size();
            float x = getPaddingLeft();
            float gap = 0;
            // Only justifyContent and flexWrap are read. flexDirection, alignItems and
            // alignContent are ignored, so rows always run left to right from the top, and each
            // child keeps its measured height at its row's top.
            switch (justifyContent) {
                case JUSTIFY_FLEX_END:
                    x += free;
                    break;
                case JUSTIFY_CENTER:
                    x += free / 2f;
                    break;
                case JUSTIFY_SPACE_BETWEEN:
                    gap = n > 1 ? free / (float) (n - 1) : 0;
                    break;
                case JUSTIFY_SPACE_AROUND:
                    gap = free / (float) n;
                    x += gap / 2;
                    break;
                default:
                    break;
            }
            for (View child : row) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int left = Math.round(x) + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + gap;
            }
            top += rowHeights.get(i);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    /**
     * Unlike the library's, these carry only margins. Per-child attributes such as
     * layout_flexGrow, layout_flexShrink, layout_order and layout_alignSelf are not read.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
