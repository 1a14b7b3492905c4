/*
 * Holds one page of outstanding entries, each with an id, a millisecond time and a text
 * explanation, plus paging data. Fields have getters only, so the JSON parser is the only thing
 * that fills them.
 */
package com.example.tanxin.aiguiquan.ui.my.account.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

import java.util.List;

/**
 * 代表作品 / 获奖经历 (分页)
 */
public class MyHomePaintingModel extends ErrorModel {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the reply has no page object; callers must check it before reading the page
         * numbers.
         */
        private PageBean page;
        /**
         * One entry per item in reply order; null rather than empty when the key is absent.
         */
        private List<OutstandInfoBean> outstandInfo;

        public PageBean getPage() {
            return page;
        }

        public List<OutstandInfoBean> getOutstandInfo() {
            return outstandInfo;
        }

        public static class PageBean {
            /** 请求的页码, 原样返回 */
            private String num;
            /**
             * pagenow is an int while num is a String, so comparing them needs a conversion.
             */
            private int pagenow;
            private int sum;

            public String getNum() {
                return num;
            }

            public int getPagenow() {
                return pagenow;
            }

            public int getSum() {
                return sum;
            }
        }

        public static class OutstandInfoBean {
            private int outstandId;
            /** 毫秒 */
            private long obtainTime;
            private String explain;

            public int getOutstandId() {
                return outstandId;
            }

            public long getObtainTime() {
                return obtainTime;
            }

            public String getExplain() {
                return explain;
            }
        }
    }
}
