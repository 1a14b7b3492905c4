/*
 * Response bean for toggling a like on a daily post: an int error code and a DataBean whose
 * isAgree gives the state after the toggle.
 */
package com.example.tanxin.aiguiquan.ui.daily.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

/**
 * 点赞/取消点赞的结果: isAgree 1 = 现在已点赞, 2 = 已取消
 */
public class AgreeModel extends ErrorModel {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int here, while the list beans keep isAgree as a string.
         */
        private int isAgree;

        public int getIsAgree() {
            return isAgree;
        }

        public void setIsAgree(int isAgree) {
            this.isAgree = isAgree;
        }
    }
}
