/*
 * Holds a paged response of the user's own submissions. The data block pairs a page record with
 * send entries, and each entry carries its send time, a read flag and a summary of the notice it
 * went to. Unlike the neighbouring list models, every level here has setters as well as getters,
 * so instances can be built or edited in code. Setters store the given references without copying.
 * A list passed to setSendInfo is the same list getSendInfo later returns, so edits to it show
 * through.
 */
package com.example.tanxin.aiguiquan.data;

import java.util.List;

/**
 * 投递记录: 我投递过的通告 (分页), 每条带投递时间和通告信息
 */
public class SendRecordModel extends ErrorModel {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    /**
     * Setters assign directly with no checks: any error value and a null data block are accepted.
     */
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

        private PageBean page;
        private List<SendInfoBean> sendInfo;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<SendInfoBean> getSendInfo() {
            return sendInfo;
        }

        /**
         * Stores the given reference, so passing null clears the list and later edits to the
         * passed list are seen here.
         */
        public void setSendInfo(List<SendInfoBean> sendInfo) {
            this.sendInfo = sendInfo;
        }

        /**
         * Fuller paging record than the other list models: besides num, pagenow and sum it keeps
         * pagesize, pagestart and pagesum, all ints except num.
         */
        public static class PageBean {

            private String num;
            private int pagenow;
            private int pagesize;
            private int pagestart;
            private int sum;
            private int pagesum;

            public String getNum() {
                return num;
            }

            /**
             * num is the one String in the page record, so arithmetic with it needs parsing first.
             */
            public void setNum(String num) {
                this.num = num;
            }

            public int getPagenow() {
                return pagenow;
            }

            public void setPagenow(int pagenow) {
                this.pagenow = pagenow;
            }

            public int getPagesize() {
                return pagesize;
            }

            public void setPagesize(int pagesize) {
                this.pagesize = pagesize;
            }

            public int getPagestart() {
                return pagestart;
            }

            public void setPagestart(int pagestart) {
                this.pagestart = pagestart;
            }

            public int getSum() {
                return sum;
            }

            public void setSum(int sum) {
                this.sum = sum;
            }

            public int getPagesum() {
                return pagesum;
            }

            public void setPagesum(int pagesum) {
                this.pagesum = pagesum;
            }
        }

        public static class SendInfoBean {

            private int sendId;
            private long sendTime;
            /**
             * isRead is a String, not a boolean, so a read check is a string comparison and an
             * unset value is null.
             */
            private String isRead;
            private NotifiBean notifi;

            public int getSendId() {
                return sendId;
            }

            public void setSendId(int sendId) {
                this.sendId = sendId;
            }

            public long getSendTime() {
                return sendTime;
            }

            public void setSendTime(long sendTime) {
                this.sendTime = sendTime;
            }

            public String getIsRead() {
                return isRead;
            }

            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }

            public NotifiBean getNotifi() {
                return notifi;
            }

            public void setNotifi(NotifiBean notifi) {
                this.notifi = notifi;
            }

            /**
             * Notice summary for one submission; it has the same date and image fields as the
             * own-notice list entry but no salary, authentication, creation date or top fields.
             */
            public static class NotifiBean {

                private String releaseType;
                private int notificationId;
                private String notificationTitle;
                private int fullTime;
                /**
                 * sex is a String here, while the resume beans in the other models keep it as an
                 * int.
                 */
                private String sex;
                private OccClassBean occClass;
                private String detailImg;
                /**
                 * Opening and closing dates are longs that default to 0 until set.
                 */
                private long openingDate;
                private long closingDate;
                private String mainPicture;

                public String getReleaseType() {
                    return releaseType;
                }

                public void setReleaseType(String releaseType) {
                    this.releaseType = releaseType;
                }

                public int getNotificationId() {
                    return notificationId;
                }

                public void setNotificationId(int notificationId) {
                    this.notificationId = notificationId;
                }

                public String getNotificationTitle() {
                    return notificationTitle;
                }

                public void setNotificationTitle(String notificationTitle) {
                    this.notificationTitle = notificationTitle;
                }

                public int getFullTime() {
                    return fullTime;
                }

                public void setFullTime(int fullTime) {
                    this.fullTime = fullTime;
                }

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public OccClassBean getOccClass() {
                    return occClass;
                }

                public void setOccClass(OccClassBean occClass) {
                    this.occClass = occClass;
                }

                public String getDetailImg() {
                    return detailImg;
                }

                public void setDetailImg(String detailImg) {
                    this.detailImg = detailImg;
                }

                public long getOpeningDate() {
                    return openingDate;
                }

                public void setOpeningDate(long openingDate) {
                    this.openingDate = openingDate;
                }

                public long getClosingDate() {
                    return closingDate;
                }

                public void setClosingDate(long closingDate) {
                    this.closingDate = closingDate;
                }

                public String getMainPicture() {
                    return mainPicture;
                }

                public void setMainPicture(String mainPicture) {
                    this.mainPicture = mainPicture;
                }

                /**
                 * Unlike the other occupation beans in the list models, this one exposes and sets
                 * occupationId as well as typeName.
                 */
                public static class OccClassBean {

                    private int occupationId;
                    private String typeName;

                    public int getOccupationId() {
                        return occupationId;
                    }

                    public void setOccupationId(int occupationId) {
                        this.occupationId = occupationId;
                    }

                    public String getTypeName() {
                        return typeName;
                    }

                    public void setTypeName(String typeName) {
                        this.typeName = typeName;
                    }
                }
            }
        }
    }
}
