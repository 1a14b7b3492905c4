/*
 * Mutable value holder for one lite notice row: a title, an id, comma-separated image paths, a
 * creation date string, two flag strings and an isAll switch. LiteNoticeViewHolder reads every
 * field except the id when it binds a row. No field is checked or converted here.
 */
package com.example.tanxin.aiguiquan.ui.notice.model;

public class LiteNoticeModel {
    private String RecuitTitle;
    private int RecuitId;
    /**
     * Comma-separated image paths. LiteNoticeViewHolder splits the value on "," and turns each
     * part into a URL; a value that TextUtils.isNull accepts hides the image strip instead.
     */
    private String detailImg;
    private String createDate;
    private String authentication;
    /**
     * The top badge shows only for the exact string "1", and only while isAll is false.
     */
    private String getTop;
    /**
     * When true, the top badge stays hidden whatever getTop holds.
     */
    private boolean isAll;

    public LiteNoticeModel(String recuitTitle, int recuitId, String detailImg, String createDate, String authentication, String getTop, boolean isAll) {
        RecuitTitle = recuitTitle;
        RecuitId = recuitId;
        this.detailImg = detailImg;
        this.createDate = createDate;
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

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }
}
