/*
 * Mutable value holder for one recruitment list row, bound by RecruitViewHolder. To the title, id
 * and date fields shared with the other notice models it adds salary text, a job type, a full-time
 * code, a sex code and two counters, and it carries the same top and authentication flags. The
 * twelve-argument constructor stores every field as given. Its parameters mix strings and ints, so
 * two swapped arguments of the same type go unnoticed.
 */
package com.example.tanxin.aiguiquan.ui.notice.model;

/**
 * 招聘列表
 */
public class RecruitModel{

    private String RecuitTitle;
    private int RecuitId;
    private String salaryType;
    private String typeName;
    /**
     * Integer code: RecruitViewHolder shows "全职/兼职" for 0, "全职" for 1 and "兼职" for 2.
     */
    private int fullTime;
    /**
     * Unlike fullTime, this code is a string; it is compared with equals against "0", "1" and "2".
     */
    private String sex;
    private String authentication;
    private String getTop;
    /**
     * Both counters are printed as plain decimals followed by a suffix: a browseNum of 37 shows as
     * "37浏览", and a sendNum of 37 shows as "37投递".
     */
    private int browseNum;
    private int sendNum;
    private String createDate;
    /**
     * True hides the top badge regardless of getTop.
     */
    private boolean isAll;

    public RecruitModel(String recuitTitle, int recuitId, String salaryType, String typeName, int fullTime, String sex, String authentication, String getTop, int browseNum, int sendNum, String createDate, boolean isAll) {
        RecuitTitle = recuitTitle;
        RecuitId = recuitId;
        this.salaryType = salaryType;
        this.typeName = typeName;
        this.fullTime = fullTime;
        this.sex = sex;
        this.authentication = authentication;
        this.getTop = getTop;
        this.browseNum = browseNum;
        this.sendNum = sendNum;
        this.createDate = createDate;
        this.isAll = isAll;
    }

    /**
     * The accessor uses the boolean "is" form; its matching setter is setAll.
     */
    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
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

    public String getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(String salaryType) {
        this.salaryType = salaryType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getFullTime() {
        return fullTime;
    }

    public void setFullTime(int fullTime) {
        this.fullTime = fullTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
