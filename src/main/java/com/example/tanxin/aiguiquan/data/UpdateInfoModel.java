/*
 * Response bean for the nickname and password changes: an int error code and a DataBean whose only
 * field, nickName, carries the saved nickname.
 */
package com.example.tanxin.aiguiquan.data;

/**
 * 修改昵称 / 修改密码的返回: data.nickName 为保存后的昵称
 */
public class UpdateInfoModel extends ErrorModel {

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
     * Nested type matching the data object inside the reply.
     */
    public static class DataBean {

        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
