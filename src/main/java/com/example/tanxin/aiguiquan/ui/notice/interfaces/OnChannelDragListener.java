package com.example.tanxin.aiguiquan.ui.notice.interfaces;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 频道的拖动: 开始拖动某一格, 把一格从 starPos 移到 endPos
 */
public interface OnChannelDragListener {

    void onStarDrag(BaseViewHolder viewHolder);

    void onItemMove(int starPos, int endPos);
}
