/*
 * Pairs a display name with an int drawable resource id for one list entry; both are set in the
 * constructor and have no setters.
 */
package com.example.tanxin.aiguiquan.ui.my.model;

/**
 * "我的" 页面中的一个条目: 名称与图标
 */
public class MyItem {

    private String name;
    private int drawable;

    public MyItem(String name, int drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public int getDrawable() {
        return drawable;
    }
}
