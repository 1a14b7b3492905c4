package com.example.tanxin.aiguiquan.ui.my.resume.model;

/**
 * EventBus 事件: 修改后刷新列表, "1" 简历 (我的简历), "2" 招聘/通告 (我的招聘)
 */
public class RefreshInfo {

    private final String type;

    public RefreshInfo(String type) {
        this.type = type;
    }
}
