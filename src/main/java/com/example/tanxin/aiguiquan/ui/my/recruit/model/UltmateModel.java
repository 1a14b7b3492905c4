/*
 * Holds one row with a main picture and lets it pass between Android components as a Parcelable.
 * Title, picture, creation date, authentication and top status are strings, the id is an int and
 * TopDate is a long. Fields are set through the public constructor or the setters. writeToParcel
 * flattens them, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * the same order. MyRecruitAdapter shows instances of this class with MyUltmateViewHolder.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des: 求职
 */

public class UltmateModel implements Parcelable {

    /**
     * RecuitTitle : 通告标题
     * RecuitId : 招聘ID
     * mainPicture : 作品图片
     * createDate : 发布时间
     * authentication : 认证状态
     * getTop : 是否置顶
     */

    private String RecuitTitle;
    private int RecuitId;
    private String mainPicture;
    private String createDate;
    private String authentication;
    private String getTop;
    private long TopDate;

    /**
     * The TopDate parameter has the field's exact name, so this.TopDate is needed; an unqualified
     * assignment would leave the field at 0.
     */
    public UltmateModel(String recuitTitle, int recuitId, String mainPicture, String createDate, String authentication, String getTop, long TopDate) {
        RecuitTitle = recuitTitle;
        RecuitId = recuitId;
        this.mainPicture = mainPicture;
        this.createDate = createDate;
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

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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
        dest.writeString(this.mainPicture);
        dest.writeString(this.createDate);
        dest.writeString(this.authentication);
        dest.writeString(this.getTop);
        dest.writeLong(this.TopDate);
    }

    /**
     * Mirrors writeToParcel slot by slot, e.g. the third value read, a string, becomes
     * mainPicture.
     */
    protected UltmateModel(Parcel in) {
        this.RecuitTitle = in.readString();
        this.RecuitId = in.readInt();
        this.mainPicture = in.readString();
        this.createDate = in.readString();
        this.authentication = in.readString();
        this.getTop = in.readString();
        this.TopDate = in.readLong();
    }

    /**
     * The framework finds this static field by name to rebuild instances from a Parcel; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<UltmateModel> CREATOR = new Creator<UltmateModel>() {
        @Override
        public UltmateModel createFromParcel(Parcel source) {
            return new UltmateModel(source);
        }

        @Override
        public UltmateModel[] newArray(int size) {
            return new UltmateModel[size];
        }
    };
}
