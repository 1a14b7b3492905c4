/*
 * Holds one delivered notice that is shown with a single main picture: an id, a title, a send time
 * and a picture path, set in the constructor and open to setters. DeliveryUrlmateViewHolder turns
 * the picture path into a URL and loads it, then formats the send time for the row's date text.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.model;

public class DeliveryUrlmateModel {

    private int notificationId;
    private String notificationTitle;
    private long sendTime;
    /**
     * The view holder passes this through TextUtils.getImgUrl before the image is loaded.
     */
    private String mainPicture;

    public DeliveryUrlmateModel(int notificationId, String notificationTitle, long sendTime, String mainPicture) {
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.sendTime = sendTime;
        this.mainPicture = mainPicture;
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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

}
