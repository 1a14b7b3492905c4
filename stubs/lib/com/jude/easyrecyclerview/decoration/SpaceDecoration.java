/*
 * Stand-in for com.jude.easyrecyclerview.decoration.SpaceDecoration (EasyRecyclerView 4.x), which
 * no registry serves. Written from the app's callers: an even gap of the given size around and
 * between the data items of a linear, grid or staggered list (footers of a RecyclerArrayAdapter
 * get none).
 */
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Lays out every list as vertical, whatever its layout manager's orientation, while
 * EasyRecyclerView's SpaceDecoration also reads the grid or staggered orientation and swaps the
 * gaps for horizontal lists.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION) return;
        if (adapter instanceof RecyclerArrayAdapter && position >= ((RecyclerArrayAdapter<?>) adapter).getCount()) return;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int column = 0;
        boolean firstRow = position == 0;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            spanCount = grid.getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            firstRow = grid.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            firstRow = position < spanCount;
        }
        if (column < 0) column = position % spanCount;
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.top = firstRow ? space : 0;
        outRect.bottom = space;
    }
}
