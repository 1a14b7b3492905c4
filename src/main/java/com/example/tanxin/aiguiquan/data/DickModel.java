/*
 * Dictionary response whose data carries salary_id, a list of label and value string pairs.
 */
package com.example.tanxin.aiguiquan.data;

import java.util.List;

/**
 * 字典 (findDict): 薪资范围 salary_id, value "7" 为自定义薪资
 */
public class DickModel extends ErrorModel {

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
         * The field name matches the JSON key, so the underscore has to stay for parsing to fill
         * it.
         */
        private List<SalaryIdBean> salary_id;

        public List<SalaryIdBean> getSalary_id() {
            return salary_id;
        }

        public static class SalaryIdBean {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
