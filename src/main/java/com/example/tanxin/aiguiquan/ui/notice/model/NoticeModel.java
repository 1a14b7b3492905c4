/*
 * Mutable value holder for one notice row, which NoticeViewHolder reads when it binds a list item.
 * It shares the title, id and creation date string of the other notice models and adds an activity
 * window stored as two long values, a sex code, a job type name and the same top and
 * authentication flags. The constructor copies its ten arguments in order without checking any of
 * them, and several neighbouring arguments share a type, so swapped values are not caught.
 */
package com.example.tanxin.aiguiquan.ui.notice.model;

public class NoticeModel {

    private String RecuitTitle;
    private int RecuitId;
    /**
     * Kept as a string: the view holder converts it with DateUtils.getTimeStamp before formatting,
     * unlike the two long dates below.
     */
    private String createDate;
    /**
     * Passed straight to DateUtils.formatDate and shown as the start of the "活动时间" range;
     * closingDate is the end of that range.
     */
    private long openingDate;
    private long closingDate;
    /**
     * Expected to be "0", "1" or "2", which NoticeViewHolder matches as strings in its switch.
     */
    private String sex;
    private String typeName;
    private String authentication;
    private String getTop;
    private boolean isAll;

    public NoticeModel(String recuitTitle, int recuitId, String createDate, long openingDate, long closingDate, String sex, String typeName, String authentication, String getTop, boolean isAll) {
        RecuitTitle = recuitTitle;
        RecuitId = recuitId;
        this.createDate = createDate;
        this.openingDate = openingDate;
        this.closingDate = closingDate;
        this.sex = sex;
        this.typeName = typeName;
        this.authentication = authentication;
        this.getTop = getTop;
        this.isAll = isAll;
    }

    public String getRecuitTitle() {
        return RecuitTitle;
    }

    public void setRecuitTitle(String recuitTitle) {
        RecuitTitle = recuitTitle;
    }

    public int getRecuitId() {
        return RecuitId;
    }

    public void setRecuitId(int recuitId) {
        RecuitId = recuitId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getOpeningDate() {
        return openingDate;
    }

    public void setOpeningDate(long openingDate) {
        this.openingDate = openingDate;
    }

    public long getClosingDate() {
        return closingDate;
    }

    public void setClosingDate(long closingDate) {
        this.closingDate = closingDate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getGetTop() {
        return getTop;
    }

    public void setGetTop(String getTop) {
        this.getTop = getTop;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }
}
