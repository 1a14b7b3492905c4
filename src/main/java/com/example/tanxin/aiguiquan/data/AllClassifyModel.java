/*
 * Occupation category list with an error value; the two-argument constructor lets code build an
 * instance from its own list, and each DataBean can be built with or without a parentId.
 */
package com.example.tanxin.aiguiquan.data;

import java.util.List;

/**
 * 职业分类 (频道). 接口返回的全部分类; 本地也用它保存"我的频道"/"不感兴趣"的json,
 * 那时 error 用作标记: 1 = 不感兴趣里有数据, 0 = 没有.
 */
public class AllClassifyModel extends ErrorModel {

    private int error;
    private List<DataBean> data;

    public AllClassifyModel() {
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up here.
     */
    public AllClassifyModel(int error, List<DataBean> data) {
        this.error = error;
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int parentId;
        private int occupationId;
        private String typeName;

        public DataBean() {
        }

        /**
         * parentId stays 0 with this constructor.
         */
        public DataBean(int occupationId, String typeName) {
            this.occupationId = occupationId;
            this.typeName = typeName;
        }

        public DataBean(int parentId, int occupationId, String typeName) {
            this.parentId = parentId;
            this.occupationId = occupationId;
            this.typeName = typeName;
        }

        public int getOccupationId() {
            return occupationId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
