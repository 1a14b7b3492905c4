/*
 * Holds one delivered notice with an activity window for DeliveryNoticeViewHolder: a title, a type
 * name, a sex code, a send time, and an opening and closing date. All seven values come in through
 * the constructor and can be replaced with setters. The class keeps no rule between the two dates;
 * it only stores them.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.model;

public class DeliveryNoticeModel {

    private int notificationId;
    private String notificationTitle;
    /**
     * The opening and closing dates are each formatted by DateUtils.formatDate, and the view
     * holder joins the two with a dash to show the activity range.
     */
    private long openingDate;
    private long closingDate;
    /**
     * Stored as a string code; the view holder maps "0", "1" and "2" to three sex labels, and any
     * other value leaves that label untouched.
     */
    private String sex;
    private String typeName;
    private long sendTime;

    public DeliveryNoticeModel(int notificationId, String notificationTitle, long openingDate, long closingDate, String sex, String typeName, long sendTime) {
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.openingDate = openingDate;
        this.closingDate = closingDate;
        this.sex = sex;
        this.typeName = typeName;
        this.sendTime = sendTime;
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

    public long getOpeningDate() {
        return openingDate;
    }

    public void setOpeningDate(long openingDate) {
        this.openingDate = openingDate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getClosingDate() {
        return closingDate;
    }

    public void setClosingDate(long closingDate) {
        this.closingDate = closingDate;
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


}
