/*
 * Response body for a chat peer lookup: an error number plus one DataBean carrying memberId,
 * nickName, headImg and emchatId, each with a plain getter and setter and no checks.
 */
package com.example.tanxin.aiguiquan.ui.message.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

/**
 * 按环信账号查询的聊天对象信息 (getBychat): 昵称, 头像, 会员id
 */
public class UserInfoModel extends ErrorModel {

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
     * All four fields keep their Java defaults, 0 or null, until a setter or parser fills them, so
     * callers must handle a null nickName or headImg.
     */
    public static class DataBean {
        private int memberId;
        private String nickName;
        private String headImg;
        private String emchatId;

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getEmchatId() {
            return emchatId;
        }

        public void setEmchatId(String emchatId) {
            this.emchatId = emchatId;
        }
    }
}
