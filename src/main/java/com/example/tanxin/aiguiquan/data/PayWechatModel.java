/*
 * Holds an order reply whose data block carries the string fields of a payment request, next to an
 * error code. All fields are private with getters only.
 */
package com.example.tanxin.aiguiquan.data;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单: data 为调起微信支付 (PayReq) 的参数
 */
public class PayWechatModel extends ErrorModel {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and Gson's SerializedName maps
         * the JSON key package onto it; the field may be renamed but the annotation value must
         * stay.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as a String like every other field here, so no numeric parsing happens in this
         * class.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
