/*
 * Response of an authentication request, holding the personal and enterprise status codes under
 * data, with setters so the values can also be set locally.
 */
package com.example.tanxin.aiguiquan.data;

/**
 * 提交或重置个人 / 企业认证的返回: 认证状态 0 未认证, 1 通过, 2 审核中, 其他 未通过
 */
public class AttestPersonModel extends ErrorModel {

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
     * An int missing from the JSON reads as 0, which is the not-authenticated code in the
     * numbering above.
     */
    public static class DataBean {

        private int personAuthStatus;
        private int enteAuthStatus;

        public int getPersonAuthStatus() {
            return personAuthStatus;
        }

        public void setPersonAuthStatus(int personAuthStatus) {
            this.personAuthStatus = personAuthStatus;
        }

        public int getEnteAuthStatus() {
            return enteAuthStatus;
        }

        public void setEnteAuthStatus(int enteAuthStatus) {
            this.enteAuthStatus = enteAuthStatus;
        }
    }
}
