/*
 * Holds a paged list of resumes or artist cards: data carries a page record, the resume summaries
 * and a separate list of author auth statuses. Fields are private with getters only. Nothing in
 * the class ties the two lists together. Code pairing them by position must guard against unequal
 * lengths or a null list.
 */
package com.example.tanxin.aiguiquan.data;

import java.util.List;

/**
 * 人才(简历/艺人卡)列表; authInfo 与 resumeList 按下标一一对应
 */
public class TalentListModel extends ErrorModel {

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
        private List<ResumeListBean> resumeList;
        private List<AuthInfoBean> authInfo;

        public PageBean getPage() {
            return page;
        }

        public List<ResumeListBean> getResumeList() {
            return resumeList;
        }

        public List<AuthInfoBean> getAuthInfo() {
            return authInfo;
        }

        public static class PageBean {
            private String num;
            private int pagenow;
            /**
             * pagesize, pagestart and pagesum are stored but have no getters, so only num, pagenow
             * and sum are readable.
             */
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

        public static class ResumeListBean {
            private int resumeId;
            private String resumeTitle;
            /**
             * releaseType is stored without a getter here, so list entries cannot be told apart by
             * type through this class.
             */
            private String releaseType;
            private int browseNum;
            private String headPhoto;
            private String name;
            private int sex;
            private String provinceName;
            private OccClassBean occClass;
            private int fullTime;
            /**
             * getTop is a String; browseNum and fullTime are ints that default to 0 when unset.
             */
            private String getTop;

            public int getResumeId() {
                return resumeId;
            }

            public String getResumeTitle() {
                return resumeTitle;
            }

            public int getBrowseNum() {
                return browseNum;
            }

            public String getHeadPhoto() {
                return headPhoto;
            }

            public String getName() {
                return name;
            }

            public int getSex() {
                return sex;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public OccClassBean getOccClass() {
                return occClass;
            }

            public int getFullTime() {
                return fullTime;
            }

            public String getGetTop() {
                return getTop;
            }

            public static class OccClassBean {
                /**
                 * occupationId is kept without a getter; only typeName is exposed.
                 */
                private int occupationId;
                private String typeName;

                public String getTypeName() {
                    return typeName;
                }
            }
        }

        public static class AuthInfoBean {
            /**
             * An int that defaults to 0, so an unset status cannot be told apart from a real 0.
             */
            private int personAuthStatus;

            public int getPersonAuthStatus() {
                return personAuthStatus;
            }
        }
    }
}
