/*
 * Models a response made of an int error field and one DataBean, which records a member id, an
 * enterprise name, a new-record flag and the personal and enterprise authentication statuses. It
 * extends ErrorModel but declares its own private error field with a matching getter and setter.
 */
package com.example.tanxin.aiguiquan.data;

public class AttestModel extends ErrorModel {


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
     * Static nested class, so it can be created without an AttestModel instance; its fields stay
     * false, 0 or null until set.
     */
    public static class DataBean {

        private boolean isNewRecord;
        private int memberId;
        /**
         * 个人认证的状态
         */
        private int personAuthStatus;
        private String enterpriseName;
        /**
         * 企业认证的状态
         */
        private int enteAuthStatus;

        /**
         * The accessors repeat the is prefix, as isIsNewRecord and setIsNewRecord, because the
         * field itself is named isNewRecord.
         */
        public boolean isIsNewRecord() {
            return isNewRecord;
        }

        public void setIsNewRecord(boolean isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getPersonAuthStatus() {
            return personAuthStatus;
        }

        public void setPersonAuthStatus(int personAuthStatus) {
            this.personAuthStatus = personAuthStatus;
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
    }
}
