/*
 * Response body with an error number and a data block whose single focusId is held as an int,
 * defaulting to 0 until set.
 */
package com.example.tanxin.aiguiquan.ui.my.account.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

/**
 * 关注的结果: 新的关注id (取消关注时用它)
 */
public class FocusModel extends ErrorModel {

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

    /**
     * Plain holder: setFocusId stores the value without checks, so 0 or negative ids pass through
     * unchanged.
     */
    public static class DataBean {
        private int focusId;

        public int getFocusId() {
            return focusId;
        }

        public void setFocusId(int focusId) {
            this.focusId = focusId;
        }
    }
}
