/*
 * Holds one delivered notice for a list row: an id, a title, a type name, a send time and a
 * detail-image string. The constructor sets all five, and setters can replace them.
 * DeliveryLiteNoticeViewHolder reads the title and send time for its text and splits the image
 * string on commas to fill a photo grid.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.model;

public class DeliveryLiteNoticeModel {

    private int notificationId;
    private String notificationTitle;
    private String typeName;
    /**
     * The view holder formats this with DateUtils.getDate to get the row's date text.
     */
    private long sendTime;
    /**
     * Holds comma-separated image paths; when TextUtils.isNull reports this value as null, the
     * view holder hides the grid and shows no images.
     */
    private String detailImg;

    public DeliveryLiteNoticeModel(int notificationId, String notificationTitle, String typeName, long sendTime, String detailImg) {
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.typeName = typeName;
        this.sendTime = sendTime;
        this.detailImg = detailImg;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }
}
