/*
 * Three-level region tree of province, city and district, each level a list nested inside its
 * parent as read from JSON. Every level implements IPickerViewData by returning zhName, so the
 * same lists can feed a multi-column picker without conversion. The no-argument constructors serve
 * parsing, and the (regionId, zhName) constructors let code build entries by hand.
 */
package com.example.tanxin.aiguiquan.data;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省-市-区 (location), 本地缓存在 AllCity 第 1 行; 各级在地区选择器里显示 zhName
 */
public class AllCityModel extends ErrorModel {

    private int error;
    /**
     * Top-level province list; like the nested lists it stays null when the JSON omits it, not
     * empty.
     */
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** 省 */
    public static class DataBean implements IPickerViewData {
        private int regionId;
        private String zhName;
        /**
         * Only parsing fills this, so a province built with the two-argument constructor has a
         * null city list.
         */
        private List<CityBean> city;

        public DataBean() {
        }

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

        public List<CityBean> getCity() {
            return city;
        }

        @Override
        public String getPickerViewText() {
            return zhName;
        }

        /** 市 */
        public static class CityBean implements IPickerViewData {
            private int regionId;
            private String zhName;
            /**
             * Likewise null for a city built with the two-argument constructor, since nothing else
             * assigns it.
             */
            private List<AreaBean> area;

            public CityBean() {
            }

            public CityBean(int regionId, String zhName) {
                this.regionId = regionId;
                this.zhName = zhName;
            }

            public int getRegionId() {
                return regionId;
            }

            public String getZhName() {
                return zhName;
            }

            public List<AreaBean> getArea() {
                return area;
            }

            @Override
            public String getPickerViewText() {
                return zhName;
            }

            /** 区 */
            public static class AreaBean implements IPickerViewData {
                private int regionId;
                private String zhName;

                public AreaBean() {
                }

                public AreaBean(int regionId, String zhName) {
                    this.regionId = regionId;
                    this.zhName = zhName;
                }

                public int getRegionId() {
                    return regionId;
                }

                public String getZhName() {
                    return zhName;
                }

                @Override
                public String getPickerViewText() {
                    return zhName;
                }
            }
        }
    }
}
