/*
 * Holds one page of experience entries, each with an id, start and end times in milliseconds, a
 * company name and details, plus paging data. Fields have getters only, so the JSON parser is the
 * only thing that fills them.
 */
package com.example.tanxin.aiguiquan.ui.my.account.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

import java.util.List;

/**
 * 工作经验 / 演艺经历 / 项目经验 (分页)
 */
public class MyHomeWorkModel extends ErrorModel {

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
         * One entry per experience in reply order; null rather than empty when the key is absent.
         */
        private List<ExperienceInfoBean> experienceInfo;

        public PageBean getPage() {
            return page;
        }

        public List<ExperienceInfoBean> getExperienceInfo() {
            return experienceInfo;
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

        public static class ExperienceInfoBean {
            private int experienceId;
            /** 毫秒 */
            private long startDate;
            /**
             * Uses the same long millisecond form as startDate; nothing here checks that end comes
             * after start.
             */
            private long endDate;
            private String companyName;
            private String details;

            public int getExperienceId() {
                return experienceId;
            }

            public long getStartDate() {
                return startDate;
            }

            public long getEndDate() {
                return endDate;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getDetails() {
                return details;
            }
        }
    }
}
