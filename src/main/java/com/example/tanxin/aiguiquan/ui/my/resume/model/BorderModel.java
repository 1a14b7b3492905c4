/*
 * Holds an immutable name and int resource id pair; the two getters are the only way to read it.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.model;

/**
 * 模卡边框: 名称与颜色 (颜色资源id; "自定义" 一项是图片资源id)
 */
public class BorderModel {

    private String name;
    private int color;

    public BorderModel(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
