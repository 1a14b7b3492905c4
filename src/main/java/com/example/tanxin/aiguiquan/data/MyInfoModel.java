/*
 * Basic user information response: data.userInfo holds the member id, chat id, avatar, names and
 * both authentication statuses, and the outer object also carries a token that the client fills in
 * itself. Every field has a setter, so code can build or patch an instance without a server
 * response.
 */
package com.example.tanxin.aiguiquan.data;

/**
 * 用户基本信息 (basicInformation); 登录成功后通过 EventBus 发出
 */
public class MyInfoModel extends ErrorModel {

    private int error;
    private DataBean data;
    /** 本地字段: 获取信息时使用的 token (不来自接口) */
    private transient String token;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static class DataBean {
        /**
         * Reading a user field takes getData().getUserInfo(), and either step is null when the
         * JSON lacks that object.
         */
        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public static class UserInfoBean {
            private String memberId;
            private String emchatId;
            private String headImg;
            private String nickName;
            private String enterpriseName;
            /**
             * Same field names as in AttestPersonModel.DataBean, so statuses from that response
             * can be copied in through these setters.
             */
            private int enteAuthStatus;
            private int personAuthStatus;

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public String getEmchatId() {
                return emchatId;
            }

            public void setEmchatId(String emchatId) {
                this.emchatId = emchatId;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getEnterpriseName() {
                return enterpriseName;
            }

            public void setEnterpriseName(String enterpriseName) {
                this.enterpriseName = enterpriseName;
            }

            public int getEnteAuthStatus() {
                return enteAuthStatus;
            }

            public void setEnteAuthStatus(int enteAuthStatus) {
                this.enteAuthStatus = enteAuthStatus;
            }

            public int getPersonAuthStatus() {
                return personAuthStatus;
            }

            public void setPersonAuthStatus(int personAuthStatus) {
                this.personAuthStatus = personAuthStatus;
            }
        }
    }
}
