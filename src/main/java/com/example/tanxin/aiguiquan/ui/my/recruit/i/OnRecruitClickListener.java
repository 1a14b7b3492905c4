/*
 * Callback for the delete, top and update actions on a posting row; each call gets the recruitId,
 * noticeType and list position.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.i;

public interface OnRecruitClickListener {
    //删除
    void onDeleteClick(String recruitId, String noticeType, int position);
    //置顶
    void onTopClick(String recruitId, String noticeType, int position);
    //更新
    void onUpdateClick(String recruitId, String noticeType, int position);
}
