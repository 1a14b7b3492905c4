/*
 * Holds one paged response listing the user's own notices: an error code plus a data block that
 * pairs a page record with a list of notice entries, each entry nesting its occupation class.
 * Every field is private with only a getter, so callers cannot change an instance through this
 * class. Callers walk getData(), then getPage() or getNotificationInfo(). Object fields stay null
 * unless set, so each step needs a null check.
 */
package com.example.tanxin.aiguiquan.data;

import java.util.List;

/**
 * 我发布的招聘/通告列表 (myNotification), releaseType 1 或空 招聘, 2 精简版, 3 通告版, 4 升级版
 */
public class MyRecruitModel extends ErrorModel {

    /**
     * An int defaulting to 0, so an unset error code reads the same as a 0 sent by the server.
     */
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

        /**
         * Paging state: num is kept as a String while pagenow and sum are ints, so comparing num
         * with the other two needs a conversion first.
         */
        public static class PageBean {
            private String num;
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

        public static class NotificationInfoBean {
            /**
             * A String, not an int, so matching release codes is a string comparison and an unset
             * value is null rather than 0.
             */
            private String releaseType;
            private int notificationId;
            private String notificationTitle;
            private String salaryType;
            private int fullTime;
            private OccClassBean occClass;
            private String sex;
            private String authentication;
            private String createDate;
            /**
             * getTop is a String while getTopTime is a long; they are read separately and nothing
             * here keeps the two consistent.
             */
            private String getTop;
            private long getTopTime;
            private String detailImg;
            /**
             * Opening and closing dates are longs whereas createDate is a String, so date handling
             * differs between these fields.
             */
            private long openingDate;
            private long closingDate;
            private String mainPicture;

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

            public int getFullTime() {
                return fullTime;
            }

            public OccClassBean getOccClass() {
                return occClass;
            }

            public String getSex() {
                return sex;
            }

            public String getAuthentication() {
                return authentication;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getGetTop() {
                return getTop;
            }

            public long getGetTopTime() {
                return getTopTime;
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

            /**
             * Occupation class of one entry; the whole bean is null when unset, so
             * getOccClass().getTypeName() needs a check.
             */
            public static class OccClassBean {
                private int occupationId;
                private String typeName;

                public int getOccupationId() {
                    return occupationId;
                }

                public String getTypeName() {
                    return typeName;
                }
            }
        }
    }
}
