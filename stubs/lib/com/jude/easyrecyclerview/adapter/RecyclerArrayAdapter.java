/*
 * Stand-in for com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter (EasyRecyclerView 4.x),
 * which no registry serves. Written from the app's callers: a list of items shown through the
 * subclass's OnCreateViewHolder/getViewType, item click and long click (data positions), footers
 * (ItemView), and a load-more row after the data (while there is data) with three looks:
 * - "more" (setMore): when that row comes on screen onLoadMore() is called once;
 * - "no more" (setNoMore, after stopMore()): onNoMoreShow() when shown, onNoMoreClick() on a tap;
 * - "error" (setError, after pauseMore()): onErrorShow() when shown, onErrorClick() on a tap.
 * resumeMore() makes the row "more" again. Called from a show callback it re-arms loading for the
 * next time the row comes on screen (the shown look stays); otherwise (e.g. from a tap) it loads
 * now if the row is on screen. Data arriving after a load re-arms the row the same way; an empty
 * page while loading counts as "no more". The callbacks run from the main looper, never inside a
 * RecyclerView layout pass.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    private static final int TYPE_MORE = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;
    private static final Object PAYLOAD_STATE = new Object();

    private static final int NONE = 0;
    private static final int MORE = 1;
    private static final int LOADING = 2;
    private static final int NO_MORE = 3;
    private static final int ERROR = 4;

    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private int moreRes;
    private int noMoreRes;
    private int errorRes;
    private OnLoadMoreListener moreListener;
    private OnNoMoreListener noMoreListener;
    private OnErrorListener errorListener;
    private int state = MORE;
    /** The state whose show callback already ran while the row stays on screen. */
    private int shownState = NONE;
    private boolean inShowCallback;
    private final List<MoreHolder> attachedMoreRows = new ArrayList<>();
    private RecyclerView recyclerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dispatch = new Runnable() {
        @Override
        public void run() {
            dispatchShown();
        }
    };

    /**
     * The context is dropped here, whereas the library adapter keeps it for its own getContext().
     */
    public RecyclerArrayAdapter(Context context) {
    }

    // ---- data ----

    public void addAll(Collection<? extends T> collection) {
        boolean hadMoreRow = hasMoreRow();
        int start = objects.size();
        if (collection != null && !collection.isEmpty()) {
            objects.addAll(collection);
            notifyItemRangeInserted(start, collection.size());
        }
        if (!hadMoreRow && hasMoreRow()) notifyItemInserted(objects.size());
        if (state == LOADING) {
            setState(collection == null || collection.isEmpty() ? NO_MORE : MORE);
        }
    }

    public void remove(int position) {
        boolean hadMoreRow = hasMoreRow();
        objects.remove(position);
        notifyItemRemoved(position);
        if (hadMoreRow && !hasMoreRow()) notifyItemRemoved(objects.size());
    }

    public void clear() {
        objects.clear();
        state = MORE;
        shownState = NONE;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    /** The number of data items (footers not counted). */
    public int getCount() {
        return objects.size();
    }

    public int getViewType(int position) {
        return 0;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    // ---- footers, clicks ----

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    // ---- load more ----

    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        boolean hadMoreRow = hasMoreRow();
        moreRes = res;
        moreListener = listener;
        if (!hadMoreRow && hasMoreRow()) notifyItemInserted(objects.size());
    }

    public void setNoMore(@LayoutRes int res, OnNoMoreListener listener) {
        noMoreRes = res;
        noMoreListener = listener;
    }

    public void setError(@LayoutRes int res, OnErrorListener listener) {
        errorRes = res;
        errorListener = listener;
    }

    /** Shows the error look (a load failed). */
    public void pauseMore() {
        setState(ERROR);
    }

    /** Shows the no-more look (the last page is in). */
    public void stopMore() {
        setState(NO_MORE);
    }

    public void resumeMore() {
        if (inShowCallback) {
            state = MORE;
            shownState = MORE;
        } else {
            setState(MORE);
        }
    }

    private boolean hasMoreRow() {
        return moreRes != 0 && !objects.isEmpty();
    }

    private void setState(int newState) {
        state = newState;
        shownState = NONE;
        for (MoreHolder row : attachedMoreRows) row.show(state);
        if (!hasMoreRow()) return;
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (hasMoreRow()) notifyItemChanged(objects.size(), PAYLOAD_STATE);
                }
            });
        } else {
            notifyItemChanged(objects.size(), PAYLOAD_STATE);
        }
    }

    private void postDispatch() {
        // Load, no-more and error callbacks are posted rather than run while the footer row is
        // bound, unlike the library, which fires them during binding. Removing a pending run first
        // folds repeated binds and attaches into one dispatch.
        handler.removeCallbacks(dispatch);
        handler.post(dispatch);
    }

    private void dispatchShown() {
        if (attachedMoreRows.isEmpty() || !hasMoreRow() || shownState == state) return;
        shownState = state;
        switch (state) {
            case MORE:
                state = LOADING;
                shownState = LOADING;
                for (MoreHolder row : attachedMoreRows) row.show(state);
                if (moreListener != null) moreListener.onLoadMore();
                break;
            case NO_MORE:
                if (noMoreListener != null) {
                    inShowCallback = true;
                    try {
                        noMoreListener.onNoMoreShow();
                    } finally {
                        inShowCallback = false;
                    }
                }
                break;
            case ERROR:
                if (errorListener != null) {
                    inShowCallback = true;
                    try {
                        errorListener.onErrorShow();
                    } finally {
                        inShowCallback = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return objects.size() + (hasMoreRow() ? 1 : 0) + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the first data item here because this stub has no headers, unlike the
        // library, where header rows come first.
        if (position < objects.size()) return getViewType(position);
        int rest = position - objects.size();
        if (hasMoreRow()) {
            if (rest == 0) return TYPE_MORE;
            rest--;
        }
        return TYPE_FOOTER + rest;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            MoreHolder row = new MoreHolder(this, parent);
            fullSpan(parent, row.itemView);
            return row;
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            View view = footers.get(viewType - TYPE_FOOTER).onCreateView(parent);
            fullSpan(parent, view);
            return new FooterHolder(view);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (!holder.itemView.hasOnClickListeners()) {
            // Every new row gets a handler that reads the listener at tap time, so a listener set
            // after rows exist still works, and a row with its own click listener keeps it. The
            // library instead installs the handler only when a listener was already set, replacing
            // any listener the row had.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (itemClickListener != null && position >= 0 && position < objects.size()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                return itemLongClickListener != null && position >= 0 && position < objects.size()
                        && itemLongClickListener.onItemLongClick(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof MoreHolder) {
            ((MoreHolder) holder).show(state);
            postDispatch();
        } else if (holder instanceof FooterHolder) {
            int index = position - objects.size() - (hasMoreRow() ? 1 : 0);
            if (index >= 0 && index < footers.size()) footers.get(index).onBindView(holder.itemView);
        } else {
            holder.setData(objects.get(position));
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MoreHolder) {
            if (!attachedMoreRows.contains(holder)) attachedMoreRows.add((MoreHolder) holder);
            ((MoreHolder) holder).show(state);
            postDispatch();
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MoreHolder) {
            attachedMoreRows.remove(holder);
            if (attachedMoreRows.isEmpty() && state != LOADING) shownState = NONE;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position >= objects.size() ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    private static void fullSpan(ViewGroup parent, View view) {
        if (!(parent instanceof RecyclerView)
                || !(((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager)) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams slp = lp instanceof StaggeredGridLayoutManager.LayoutParams
                ? (StaggeredGridLayoutManager.LayoutParams) lp
                : lp != null ? new StaggeredGridLayoutManager.LayoutParams(lp)
                : new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        slp.setFullSpan(true);
        view.setLayoutParams(slp);
    }

    private static final class FooterHolder extends BaseViewHolder<Object> {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /** The load-more row: one frame holding the more, no-more and error looks. */
    private static final class MoreHolder extends BaseViewHolder<Object> {
        private final RecyclerArrayAdapter<?> owner;
        private final FrameLayout frame;
        private View moreView;
        private View noMoreView;
        private View errorView;

        MoreHolder(RecyclerArrayAdapter<?> owner, ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            this.owner = owner;
            frame = (FrameLayout) itemView;
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private View look(View current, int res, View.OnClickListener click) {
            if (current != null || res == 0) return current;
            View view = LayoutInflater.from(frame.getContext()).inflate(res, frame, false);
            if (click != null) view.setOnClickListener(click);
            frame.addView(view);
            return view;
        }

        void show(int state) {
            moreView = look(moreView, owner.moreRes, null);
            noMoreView = look(noMoreView, owner.noMoreRes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (owner.noMoreListener != null) owner.noMoreListener.onNoMoreClick();
                }
            });
            errorView = look(errorView, owner.errorRes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (owner.errorListener != null) owner.errorListener.onErrorClick();
                }
            });
            View shown = state == NO_MORE ? noMoreView : state == ERROR ? errorView : moreView;
            for (View look : new View[]{moreView, noMoreView, errorView}) {
                if (look != null) look.setVisibility(look == shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
