/*
 * Holds a paged response of received submissions: data pairs a page record with a list of send
 * entries. Each entry joins the targeted notice, holding only its title, with a summary of the
 * submitted resume. Fields are private with getters only. Nested objects stay null unless set, so
 * callers walk getData(), getSendInfo(), then getNotifi() or getResume() with checks at each step.
 */
package com.example.tanxin.aiguiquan.data;

import java.util.List;

/**
 * 收到的简历 (receiveResume): 每条投递带所投的通告和投来的简历或艺人卡
 */
public class ReceivedRecruitModel extends ErrorModel {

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
        private List<SendInfoBean> sendInfo;

        public PageBean getPage() {
            return page;
        }

        public List<SendInfoBean> getSendInfo() {
            return sendInfo;
        }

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

        public static class SendInfoBean {
            private int sendId;
            /**
             * sendTime is a long and sendId an int; both default to 0 when unset.
             */
            private long sendTime;
            private NotifiBean notifi;
            private ResumeBean resume;

            public int getSendId() {
                return sendId;
            }

            public long getSendTime() {
                return sendTime;
            }

            public NotifiBean getNotifi() {
                return notifi;
            }

            public ResumeBean getResume() {
                return resume;
            }

            /**
             * Carries only the notice title; no other notice field is available from a send entry.
             */
            public static class NotifiBean {
                private String notificationTitle;

                public String getNotificationTitle() {
                    return notificationTitle;
                }
            }

            public static class ResumeBean {
                /**
                 * releaseType is a String but sex is an int here, while the notice models keep sex
                 * as a String.
                 */
                private String releaseType;
                private String headPhoto;
                private String name;
                private OccClassBean occClass;
                private int fullTime;
                private String provinceName;
                private int sex;

                public String getReleaseType() {
                    return releaseType;
                }

                public String getHeadPhoto() {
                    return headPhoto;
                }

                public String getName() {
                    return name;
                }

                public OccClassBean getOccClass() {
                    return occClass;
                }

                public int getFullTime() {
                    return fullTime;
                }

                public String getProvinceName() {
                    return provinceName;
                }

                public int getSex() {
                    return sex;
                }

                /**
                 * Only typeName is held, so the occupation id is not available from this entry.
                 */
                public static class OccClassBean {
                    private String typeName;

                    public String getTypeName() {
                        return typeName;
                    }
                }
            }
        }
    }
}
