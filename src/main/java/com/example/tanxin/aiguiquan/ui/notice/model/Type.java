/*
 * Pairs a channel's data with its grid view type. itemType is mutable so a cell can change
 * section, for example from 3 to 4, while keeping the same data object.
 */
package com.example.tanxin.aiguiquan.ui.notice.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;

/**
 * 频道编辑表格的一格: itemType 1 我的频道标题, 2 不感兴趣标题, 3 我的频道, 4 不感兴趣的频道
 */
public class Type implements MultiItemEntity {

    private int itemType;
    private AllClassifyModel.DataBean data;

    public Type(int itemType, AllClassifyModel.DataBean data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public AllClassifyModel.DataBean getData() {
        return data;
    }
}
