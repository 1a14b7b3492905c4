/*
 * Province entries for an indexed list: IndexableEntity reads zhName as the text to index and
 * hands back its pinyin, which getPinyin then returns.
 */
package com.example.tanxin.aiguiquan.data;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * 省份 (地区选择): regionId 与后台的 provinceId 相同, 0 = 全国
 */
public class AllProvinceModel {

    public static class DataBean implements IndexableEntity {

        private int regionId;
        private String zhName;
        /**
         * Null until setFieldPinyinIndexBy has been called.
         */
        private String pinyin;

        public DataBean(int regionId, String zhName) {
            this.regionId = regionId;
            this.zhName = zhName;
        }

        public int getRegionId() {
            return regionId;
        }

        public String getZhName() {
            return zhName;
        }

        /** 名称的拼音 (小写, 索引后才有) */
        public String getPinyin() {
            return pinyin;
        }

        @Override
        public String getFieldIndexBy() {
            return zhName;
        }

        /**
         * The index library can write the name back through here, so zhName may change after
         * construction.
         */
        @Override
        public void setFieldIndexBy(String indexField) {
            this.zhName = indexField;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {
            this.pinyin = pinyin;
        }
    }
}
