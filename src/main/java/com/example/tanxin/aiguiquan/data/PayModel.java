/*
 * One payment option row: name, icon and type are fixed by the constructor, and only the selected
 * flag can change afterward.
 */
package com.example.tanxin.aiguiquan.data;

/**
 * 支付方式列表的一项: name 名称, img 图标, type 1 支付宝 2 微信
 */
public class PayModel {

    private String name;
    private int img;
    private int type;
    private boolean selected;

    public PayModel(String name, int img, int type, boolean selected) {
        this.name = name;
        this.img = img;
        this.type = type;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter; nothing here clears other rows, so keeping a single selected option across
     * a list is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
