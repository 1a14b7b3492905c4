/*
 * Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity
 * (BaseRecyclerViewAdapterHelper 2.x), which no registry serves: an item that names its view type
 * for BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
