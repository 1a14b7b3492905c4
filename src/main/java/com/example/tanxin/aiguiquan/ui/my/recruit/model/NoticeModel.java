/*
 * Holds one notice row and lets it pass between Android components as a Parcelable. It stores a
 * title, an int id, a creation date as a string, opening and closing dates as longs, sex, type
 * name, authentication and top status as strings, and a long TopDate. Fields are set through the
 * public constructor or the setters. writeToParcel flattens them, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same order. MyRecruitAdapter shows
 * instances of this class with MyNoticeViewHolder.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des: 试（通告）数据解析
 */

public class NoticeModel implements Parcelable {
    /**
     * RecuitTitle : 通告标题
     * RecuitId : 招聘ID
     * createDate : 发布时间
     * openingDate : 开始日期
     * closingDate : 截止续约时间
     * sex : 男
     * typeName : 通告类型
     * authentication : 认证状态
     * getTop : 是否置顶
     */

    private String RecuitTitle;
    private int RecuitId;
    private String createDate;
    private long openingDate;
    private long closingDate;
    private String sex;
    private String typeName;
    private String authentication;
    private String getTop;
    private long TopDate;


    /**
     * The TopDate parameter has exactly the field's name, so this.TopDate is required; without the
     * qualifier the parameter would be assigned to itself and the field would stay 0.
     */
    public NoticeModel(String recuitTitle, int recuitId, String createDate, long openingDate, long closingDate, String sex, String typeName, String authentication, String getTop, long TopDate) {
        RecuitTitle = recuitTitle;
        RecuitId = recuitId;
        this.createDate = createDate;
        this.openingDate = openingDate;
        this.closingDate = closingDate;
        this.sex = sex;
        this.typeName = typeName;
        this.authentication = authentication;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.RecuitTitle);
        dest.writeInt(this.RecuitId);
        dest.writeString(this.createDate);
        dest.writeLong(this.openingDate);
        dest.writeLong(this.closingDate);
        dest.writeString(this.sex);
        dest.writeString(this.typeName);
        dest.writeString(this.authentication);
        dest.writeString(this.getTop);
        dest.writeLong(this.TopDate);
    }

    /**
     * Mirrors writeToParcel exactly, e.g. the first long read becomes openingDate and the second
     * becomes closingDate; reading one string too many or too few would misplace all remaining
     * fields.
     */
    protected NoticeModel(Parcel in) {
        this.RecuitTitle = in.readString();
        this.RecuitId = in.readInt();
        this.createDate = in.readString();
        this.openingDate = in.readLong();
        this.closingDate = in.readLong();
        this.sex = in.readString();
        this.typeName = in.readString();
        this.authentication = in.readString();
        this.getTop = in.readString();
        this.TopDate = in.readLong();
    }

    /**
     * The framework finds this static field by name to rebuild instances from a Parcel; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<NoticeModel> CREATOR = new Creator<NoticeModel>() {
        @Override
        public NoticeModel createFromParcel(Parcel source) {
            return new NoticeModel(source);
        }

        @Override
        public NoticeModel[] newArray(int size) {
            return new NoticeModel[size];
        }
    };
}
