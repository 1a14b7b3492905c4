/*
 * Holds one delivered recruitment notice as plain values fixed in the constructor. There are no
 * setters, so a changed record needs a new instance. The fullTime and sex codes are kept raw here;
 * turning them into display text is left to whoever reads the getters.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.model;

/**
 * 投递记录里的招聘版通告 (releaseType 为空或 "1"), 由 DeliveryRecruitViewHolder 显示
 */
public class DeliveryRecruitModel {

    private String notificationTitle;
    private int notificationId;
    /**
     * 0 全职/兼职, 1 全职, 2 兼职
     */
    private int fullTime;
    /**
     * "0" 女, "1" 男, "2" 性别不限
     */
    private String sex;
    private String typeName;
    private long sendTime;

    /**
     * Arguments are positional. Swapping fullTime and notificationId compiles, since both are int,
     * but mislabels the record.
     */
    public DeliveryRecruitModel(String notificationTitle, int notificationId, int fullTime, String sex, String typeName, long sendTime) {
        this.notificationTitle = notificationTitle;
        this.notificationId = notificationId;
        this.fullTime = fullTime;
        this.sex = sex;
        this.typeName = typeName;
        this.sendTime = sendTime;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getFullTime() {
        return fullTime;
    }

    public String getSex() {
        return sex;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getSendTime() {
        return sendTime;
    }
}
