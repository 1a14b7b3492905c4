/*
 * Holds one lite notice row and lets it pass between Android components as a Parcelable. Title,
 * detail image, creation date, authentication and top status are strings, the id is an int and
 * TopDate is a long. The public constructor and setters fill the fields. writeToParcel flattens
 * them, and the protected Parcel constructor, reached through CREATOR, reads them back in the same
 * order. MyRecruitAdapter shows instances of this class with MyLiteNoticeViewHolder.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des: 轻量通告数据解析
 */

public class LiteNoticeModel implements Parcelable {
    /**
     * RecuitTitle : 通告标题
     * RecuitId : 招聘ID
     * detailImg : 招聘详情图片
     * createDate : 发布时间
     * authentication : 认证状态
     * getTop : 是否置顶
     */

    private String RecuitTitle;
    private int RecuitId;
    private String detailImg;
    private String createDate;
    private String authentication;
    private String getTop;
    private long TopDate;
    
    /**
     * The parameter names differ in case from RecuitTitle, RecuitId and TopDate, so the
     * unqualified assignments reach the fields.
     */
    public LiteNoticeModel(String recuitTitle, int recuitId, String detailImg, String createDate, String authentication, String getTop, long topDate) {
        RecuitTitle = recuitTitle;
        RecuitId = recuitId;
        this.detailImg = detailImg;
        this.createDate = createDate;
        this.authentication = authentication;
        this.getTop = getTop;
        TopDate = topDate;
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

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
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
        dest.writeString(this.detailImg);
        dest.writeString(this.createDate);
        dest.writeString(this.authentication);
        dest.writeString(this.getTop);
        dest.writeLong(this.TopDate);
    }

    /**
     * Mirrors writeToParcel slot by slot, e.g. the int in the second slot becomes RecuitId and the
     * trailing long becomes TopDate.
     */
    protected LiteNoticeModel(Parcel in) {
        this.RecuitTitle = in.readString();
        this.RecuitId = in.readInt();
        this.detailImg = in.readString();
        this.createDate = in.readString();
        this.authentication = in.readString();
        this.getTop = in.readString();
        this.TopDate = in.readLong();
    }

    /**
     * The framework looks up this static field to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<LiteNoticeModel> CREATOR = new Creator<LiteNoticeModel>() {
        @Override
        public LiteNoticeModel createFromParcel(Parcel source) {
            return new LiteNoticeModel(source);
        }

        @Override
        public LiteNoticeModel[] newArray(int size) {
            return new LiteNoticeModel[size];
        }
    };
}
