/*
 * Decides, row by row, which drags ItemTouchHelper allows, and passes each accepted move to the
 * listener. Swipe flags are always 0, so onSwiped is never reached and is left empty.
 */
package com.example.tanxin.aiguiquan.ui.notice.interfaces;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 频道表格的拖动排序: 只有"我的频道" (itemType 3) 能拖, 也只能落在我的频道上; 拖动只由
 * adapter 调 startDrag 开始 (不靠长按), 移动交给 OnChannelDragListener.onItemMove
 */
public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {

    private static final int TYPE_MY_CHANNEL = 3;
    private final OnChannelDragListener onChannelDragListener;

    public ItemDragHelperCallBack(OnChannelDragListener onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // A grid can reorder sideways as well as vertically; a linear list only moves up and
            // down.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Zero drag flags for every other view type means headers and type 4 cells cannot be
        // picked up.
        return makeMovementFlags(viewHolder.getItemViewType() == TYPE_MY_CHANNEL ? dragFlags : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 只在我的频道之间移动
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (onChannelDragListener != null) {
            onChannelDragListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
