/*
 * Paged list of downloaded resumes: data holds a page block plus two parallel lists. Reading entry
 * i means taking downloadTime from downloadInfo at i and the resume summary from resumeInfo at i;
 * the model holds no link between the two beyond position, so both lists have to be indexed with
 * the same value.
 */
package com.example.tanxin.aiguiquan.data;

import java.util.List;

/**
 * 已下载的简历 (myDownload): downloadInfo 与 resumeInfo 按下标一一对应
 */
public class DownloadRecruitModel extends ErrorModel {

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
        private List<DownloadInfoBean> downloadInfo;
        private List<ResumeInfoBean> resumeInfo;

        public PageBean getPage() {
            return page;
        }

        public List<DownloadInfoBean> getDownloadInfo() {
            return downloadInfo;
        }

        public List<ResumeInfoBean> getResumeInfo() {
            return resumeInfo;
        }

        public static class PageBean {
            /**
             * num arrives as text while pagenow and sum are numbers.
             */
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

        public static class DownloadInfoBean {
            /**
             * Kept as a raw long; any formatting is left to the caller.
             */
            private long downloadTime;

            public long getDownloadTime() {
                return downloadTime;
            }
        }

        /**
         * Only the summary fields a list row needs; other keys in the JSON are skipped during
         * parsing.
         */
        public static class ResumeInfoBean {
            private int resumeId;
            private String resumeTitle;
            private String name;
            /**
             * Nested object that stays null when the JSON lacks it, in which case
             * getOccClass().getTypeName() throws.
             */
            private OccClassBean occClass;
            private int fullTime;
            private String provinceName;
            private String headPhoto;
            private int sex;

            public int getResumeId() {
                return resumeId;
            }

            public String getResumeTitle() {
                return resumeTitle;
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

            public String getHeadPhoto() {
                return headPhoto;
            }

            public int getSex() {
                return sex;
            }

            public static class OccClassBean {
                private String typeName;

                public String getTypeName() {
                    return typeName;
                }
            }
        }
    }
}
