/*
 * Notice list response for the home and search screens: data holds a page block and a list of
 * NotificationInfoBean rows, each a flat summary with a nested category. Type flags such as
 * releaseType, sex and getTop arrive as strings, and opening and closing dates as longs. Only
 * isAll is set on the client, after parsing, to change how a row is displayed.
 */
package com.example.tanxin.aiguiquan.data;

import java.util.List;

/**
 * 首页/搜索的通告列表
 */
public class HomeListModel extends ErrorModel {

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
        private List<NotificationInfoBean> notificationInfo;

        public PageBean getPage() {
            return page;
        }

        public List<NotificationInfoBean> getNotificationInfo() {
            return notificationInfo;
        }

        public static class PageBean {
            /**
             * num is text while the other page fields are ints.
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

            public int getPagesize() {
                return pagesize;
            }

            public int getPagestart() {
                return pagestart;
            }

            public int getSum() {
                return sum;
            }
        }

        /**
         * One notice row; fields absent from the JSON stay null for strings and 0 for numbers.
         */
        public static class NotificationInfoBean {
            /** 1(或null) 招聘版, 2 精简版, 3 通告版, 4 升级版 */
            private String releaseType;
            private int notificationId;
            private String notificationTitle;
            private String salaryType;
            private OccClassBean occClass;
            private int fullTime;
            /**
             * sex is a String here, while DownloadRecruitModel stores sex as an int, so values
             * from the two models cannot be compared directly.
             */
            private String sex;
            private String authentication;
            /**
             * Its getter is called getGetTop because the name is derived mechanically from the
             * field name.
             */
            private String getTop;
            private int browseNum;
            private int sendNum;
            /**
             * createDate is a string while openingDate and closingDate are numeric longs, so the
             * two kinds of date need different handling.
             */
            private String createDate;
            private String detailImg;
            private long openingDate;
            private long closingDate;
            private String mainPicture;
            /** 本地标记: 在"全部"频道里 (不显示置顶) */
            private transient boolean isAll;

            public String getReleaseType() {
                return releaseType;
            }

            public int getNotificationId() {
                return notificationId;
            }

            public String getNotificationTitle() {
                return notificationTitle;
            }

            public String getSalaryType() {
                return salaryType;
            }

            public OccClassBean getOccClass() {
                return occClass;
            }

            public int getFullTime() {
                return fullTime;
            }

            public String getSex() {
                return sex;
            }

            public String getAuthentication() {
                return authentication;
            }

            public String getGetTop() {
                return getTop;
            }

            public int getBrowseNum() {
                return browseNum;
            }

            public int getSendNum() {
                return sendNum;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getDetailImg() {
                return detailImg;
            }

            public long getOpeningDate() {
                return openingDate;
            }

            public long getClosingDate() {
                return closingDate;
            }

            public String getMainPicture() {
                return mainPicture;
            }

            public boolean isAll() {
                return isAll;
            }

            public void setAll(boolean all) {
                isAll = all;
            }

            /**
             * occupationId is parsed but only typeName has a getter.
             */
            public static class OccClassBean {
                private int occupationId;
                private String typeName;

                public String getTypeName() {
                    return typeName;
                }
            }
        }
    }
}
