/*
 * A row model for a sectioned list: a header row carries a title and an image resource id, and a
 * content row wraps one MyItem.
 */
package com.example.tanxin.aiguiquan.ui.my.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AllItem extends SectionEntity<MyItem> {
    private int headImg;

    public int getHeadImg() {
        return headImg;
    }

    public AllItem(boolean isHeader, String header,int headImg) {
        super(isHeader, header);
        this.headImg = headImg;
    }
    public AllItem(MyItem t) {
        super(t);
    }




}
