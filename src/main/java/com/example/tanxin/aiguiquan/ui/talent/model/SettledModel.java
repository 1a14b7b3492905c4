/*
 * Holds a parsed settled-talent list response: an error value and a data object carrying paging
 * info plus the list of rows. Nothing in these classes assigns any field, so values arrive from
 * outside; renaming a field changes which value it receives. Only the fields with getters are read
 * through this class.
 */
package com.example.tanxin.aiguiquan.ui.talent.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

import java.util.List;

/**
 * 入驻人才列表
 */
public class SettledModel extends ErrorModel {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PageBean page;
        /**
         * Each element is one row for SettledAdapter.
         */
        private List<SettleinInfoBean> settleinInfo;

        public PageBean getPage() {
            return page;
        }

        public List<SettleinInfoBean> getSettleinInfo() {
            return settleinInfo;
        }

        public static class PageBean {
            /**
             * num is a String while the other paging values are ints, so it cannot be used in
             * arithmetic without parsing.
             */
            private String num;
            private int pagenow;
            private int pagesize;
            private int pagestart;
            private int sum;
            private int pagesum;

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

        public static class SettleinInfoBean {
            private int settleinId;
            private String name;
            private String mainPicture;
            private String provinceName;
            private String cityName;
            /** 逗号分隔的标签 */
            private String classifyLabel;
            /**
             * Nested member object, which may be null if absent. getMemberId returns 0 when the id
             * was never set, because it is a primitive int.
             */
            private MemberBean member;

            public String getName() {
                return name;
            }

            public String getMainPicture() {
                return mainPicture;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getClassifyLabel() {
                return classifyLabel;
            }

            public MemberBean getMember() {
                return member;
            }

            public static class MemberBean {
                private int memberId;

                public int getMemberId() {
                    return memberId;
                }
            }
        }
    }
}
