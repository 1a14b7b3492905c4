/*
 * Response body holding an error number and a data block whose contactInfo is a list of strings,
 * each with a plain getter and setter.
 */
package com.example.tanxin.aiguiquan.ui.message.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天中交换联系方式时, 我已填写过的某一种联系方式 (exchangeInfo)
 */
public class ExChangeMode extends ErrorModel {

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
         * Starts as an empty list rather than null; setContactInfo replaces the reference, so a
         * null can still come in through it.
         */
        private List<String> contactInfo = new ArrayList<>();

        public List<String> getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(List<String> contactInfo) {
            this.contactInfo = contactInfo;
        }
    }
}
