/*
 * Immutable pair of strings, info and label, fixed in the constructor; there are no setters and no
 * other behavior.
 */
package com.example.tanxin.aiguiquan.ui.my.account.model;

/**
 * 个人资料修改后通知主页头部: 个性签名与标签 (逗号分隔)
 */
public class UpdateInfoEvent {

    private String info;
    private String label;

    public UpdateInfoEvent(String info, String label) {
        this.info = info;
        this.label = label;
    }

    public String getInfo() {
        return info;
    }

    public String getLabel() {
        return label;
    }
}
