/*
 * Holds one recruitment row and lets it pass between Android components as a Parcelable. It stores
 * a title, an int id, salary type, type name, an int fullTime, sex, authentication, top status and
 * creation date as strings, and a long TopDate. Fields are set through the public constructor or
 * the setters. writeToParcel flattens them, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in the same order. MyRecruitAdapter shows instances of this class with
 * MyRecruitViewHolder.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des: 招聘解析数据
 */

public class RecruitModel implements Parcelable {

    /**
     * RecuitTitle : 详情名
     * RecuitId : 招聘ID
     * salaryType : 薪资类型
     * typeName : 招聘类型
     * fullTime : 工作状态（是/否）
     * sex : 性别
     * authentication : 身份认证
     * getTop : 是否置顶
     * createDate : 发布时间
     */

    private String RecuitTitle;
    private int RecuitId;
    private String salaryType;
    private String typeName;
    private int fullTime;
    private String sex;
    private String authentication;
    private String getTop;
    private String createDate;
    private long TopDate;

    /**
     * Argument order differs from field and parcel order: fullTime comes before typeName here and
     * createDate before getTop, while writeToParcel writes typeName before fullTime and getTop
     * before createDate. Callers must follow this signature. The TopDate parameter shadows the
     * field, hence this.TopDate.
     */
    public RecruitModel(String recuitTitle, int recuitId, String salaryType, int fullTime, String typeName, String sex, String authentication, String createDate, String getTop, long TopDate) {
        this.fullTime = fullTime;
        RecuitTitle = recuitTitle;
        RecuitId = recuitId;
        this.salaryType = salaryType;
        this.typeName = typeName;
        this.sex = sex;
        this.authentication = authentication;
        this.createDate = createDate;
        this.getTop = getTop;
        this.TopDate = TopDate;
    }

    public long getTopDate() {
        return TopDate;
    }

    public void setTopDate(long topDate) {
        TopDate = topDate;
    }

    public String getRecuitTitle() {
        return RecuitTitle;
    }

    public void setRecuitTitle(String RecuitTitle) {
        this.RecuitTitle = RecuitTitle;
    }

    public int getRecuitId() {
        return RecuitId;
    }

    public void setRecuitId(int RecuitId) {
        this.RecuitId = RecuitId;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.RecuitTitle);
        dest.writeInt(this.RecuitId);
        dest.writeString(this.salaryType);
        dest.writeString(this.typeName);
        dest.writeInt(this.fullTime);
        dest.writeString(this.sex);
        dest.writeString(this.authentication);
        dest.writeString(this.getTop);
        dest.writeString(this.createDate);
        dest.writeLong(this.TopDate);
    }

    /**
     * Mirrors writeToParcel slot by slot, e.g. the second int read becomes fullTime; reordering
     * either side would shift every later field.
     */
    protected RecruitModel(Parcel in) {
        this.RecuitTitle = in.readString();
        this.RecuitId = in.readInt();
        this.salaryType = in.readString();
        this.typeName = in.readString();
        this.fullTime = in.readInt();
        this.sex = in.readString();
        this.authentication = in.readString();
        this.getTop = in.readString();
        this.createDate = in.readString();
        this.TopDate = in.readLong();
    }

    /**
     * The framework finds this static field by name to rebuild instances from a Parcel; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<RecruitModel> CREATOR = new Creator<RecruitModel>() {
        @Override
        public RecruitModel createFromParcel(Parcel source) {
            return new RecruitModel(source);
        }

        @Override
        public RecruitModel[] newArray(int size) {
            return new RecruitModel[size];
        }
    };

}
