/*
 * Mutable value holder for one notice row that is shown with a single large picture and bound by
 * UltmateViewHolder. It shares the title, id, date and flag fields of the other notice models and
 * adds one picture path. Each field is stored exactly as passed.
 */
package com.example.tanxin.aiguiquan.ui.notice.model;

public class UltmateModel {
    private String RecuitTitle;
    private int RecuitId;
    /**
     * A single path, not a comma-separated list as in LiteNoticeModel. UltmateViewHolder passes it
     * through TextUtils.getImgUrl before loading it.
     */
    private String mainPicture;
    private String createDate;
    private String authentication;
    /**
     * Shows the top badge only when it equals "1" and isAll is false. In the same way,
     * authentication controls its own badge through the value "1".
     */
    private String getTop;
    private boolean isAll;

    public UltmateModel(String recuitTitle, int recuitId, String mainPicture, String createDate, String authentication, String getTop, boolean isAll) {
        RecuitTitle = recuitTitle;
        RecuitId = recuitId;
        this.mainPicture = mainPicture;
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

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }
}
