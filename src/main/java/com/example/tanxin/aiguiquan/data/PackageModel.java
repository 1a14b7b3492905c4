/*
 * Models a response whose data is a list of package entries. Each entry has a payment id, a nested
 * payment type, current and old prices, a ration count and a buy-unit string. Each entry also
 * carries a local isSelected flag, which the two-argument constructor or setSelected can set.
 */
package com.example.tanxin.aiguiquan.data;

import java.util.List;

public class PackageModel extends ErrorModel {


    private int error;
    /**
     * Unlike the single DataBean in the other response models, this is a list, and it stays null
     * until set.
     */
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private boolean isNewRecord;
        private int paymentId;
        private PaymenttypeBean paymenttype;
        /**
         * Prices are stored as double, so decimal amounts are held as binary approximations.
         */
        private double nowPrice;
        private int rationNum;
        private String buyUnit;
        private double oldPrice;


        /**
         * Defaults to false and is changed only through setSelected or the constructor; no other
         * field depends on it.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isIsNewRecord() {
            return isNewRecord;
        }

        public void setIsNewRecord(boolean isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public int getPaymentId() {
            return paymentId;
        }

        public void setPaymentId(int paymentId) {
            this.paymentId = paymentId;
        }

        public PaymenttypeBean getPaymenttype() {
            return paymenttype;
        }

        public void setPaymenttype(PaymenttypeBean paymenttype) {
            this.paymenttype = paymenttype;
        }

        public double getNowPrice() {
            return nowPrice;
        }

        public void setNowPrice(double nowPrice) {
            this.nowPrice = nowPrice;
        }

        public int getRationNum() {
            return rationNum;
        }

        public void setRationNum(int rationNum) {
            this.rationNum = rationNum;
        }

        public String getBuyUnit() {
            return buyUnit;
        }

        public void setBuyUnit(String buyUnit) {
            this.buyUnit = buyUnit;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }

        /**
         * This is the only declared constructor, so DataBean has no no-argument constructor. For
         * example, new DataBean(3, true) gives paymentId 3 and isSelected true, with both prices
         * 0.0, rationNum 0, and buyUnit and paymenttype null.
         */
        public DataBean(int paymentId,boolean isSelected) {
            this.paymentId = paymentId;
            setSelected(isSelected);
        }

        /**
         * Holds only a new-record flag and a payment type id.
         */
        public static class PaymenttypeBean {

            private boolean isNewRecord;
            private int paymentTypeId;

            public boolean isIsNewRecord() {
                return isNewRecord;
            }

            public void setIsNewRecord(boolean isNewRecord) {
                this.isNewRecord = isNewRecord;
            }

            public int getPaymentTypeId() {
                return paymentTypeId;
            }

            public void setPaymentTypeId(int paymentTypeId) {
                this.paymentTypeId = paymentTypeId;
            }
        }
    }
}
