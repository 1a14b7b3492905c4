/*
 * Stand-in for com.jude.easyrecyclerview.EasyRecyclerView (EasyRecyclerView 4.x), which no
 * registry serves. Written from the app's callers: a RecyclerView inside a SwipeRefreshLayout,
 * with a progress view (shown by setAdapterWithProgress until the adapter first reports a change)
 * and an empty view (setEmptyView or app:layout_empty; shown when the adapter holds no data, or by
 * showEmpty). app:layout_progress names the progress layout.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.example.tanxin.aiguiquan.R;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final FrameLayout progressBox;
    private final FrameLayout emptyBox;
    private RecyclerView.Adapter<?> adapter;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() { update(); }
        @Override public void onItemRangeChanged(int positionStart, int itemCount) { update(); }
        @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) { update(); }
        @Override public void onItemRangeInserted(int positionStart, int itemCount) { update(); }
        @Override public void onItemRangeRemoved(int positionStart, int itemCount) { update(); }
        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { update(); }
    };

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        swipe = new SwipeRefreshLayout(context);
        swipe.setId(R.id.libs1_easy_swipe);
        swipe.setEnabled(false);
        recycler = new RecyclerView(context);
        recycler.setId(R.id.libs1_easy_list);
        recycler.setClipToPadding(false);
        swipe.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBox = box(context, R.id.libs1_easy_progress);
        emptyBox = box(context, R.id.libs1_easy_empty);
        // Only the empty and progress layouts are read here; the library's error layout, recycler
        // padding and scrollbar attributes are ignored, and clip-to-padding is always off.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
        try {
            int empty = a.getResourceId(R.styleable.EasyRecyclerView_layout_empty, 0);
            int progress = a.getResourceId(R.styleable.EasyRecyclerView_layout_progress, 0);
            if (empty != 0) LayoutInflater.from(context).inflate(empty, emptyBox);
            if (progress != 0) LayoutInflater.from(context).inflate(progress, progressBox);
        } finally {
            a.recycle();
        }
    }

    private FrameLayout box(Context context, int id) {
        FrameLayout box = new FrameLayout(context);
        box.setId(id);
        box.setVisibility(GONE);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return box;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recycler.setItemAnimator(animator);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recycler.scrollToPosition(position);
    }

    /** Sets the adapter and shows the progress view until the adapter first reports a change. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        this.adapter = adapter;
        recycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(observer);
        if (progressBox.getChildCount() > 0) {
            show(progressBox);
        } else {
            update();
        }
    }

    public void setEmptyView(View emptyView) {
        emptyBox.removeAllViews();
        if (emptyView.getParent() != null) ((android.view.ViewGroup) emptyView.getParent()).removeView(emptyView);
        emptyBox.addView(emptyView);
    }

    public void showEmpty() {
        if (emptyBox.getChildCount() > 0) {
            show(emptyBox);
        } else {
            show(null);
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(listener);
    }

    /** false ends a refresh: the spinner stops and a still-showing progress view gives way. */
    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
        if (!refreshing && progressBox.getVisibility() == VISIBLE) update();
    }

    public void setRefreshingColorResources(int... colorRes) {
        swipe.setColorSchemeResources(colorRes);
    }

    private void update() {
        if (adapter == null) return;
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter<?>) adapter).getCount() : adapter.getItemCount();
        if (count == 0 && emptyBox.getChildCount() > 0) {
            show(emptyBox);
        } else {
            show(null);
        }
    }

    /** Shows one of the boxes over the list, or the list itself for null. */
    private void show(View box) {
        progressBox.setVisibility(box == progressBox ? VISIBLE : GONE);
        emptyBox.setVisibility(box == emptyBox ? VISIBLE : GONE);
        recycler.setVisibility(box == null ? VISIBLE : INVISIBLE);
    }
}
