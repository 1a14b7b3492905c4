/*
 * Holds the detail response for a single notice: an error code plus one data block with the
 * notice's title, type, occupation class, pay, location, company, contact channels, text bodies,
 * images, dates and the member who posted it. All fields are private and exposed only through
 * getters, so the class is read-only to its callers. Nested beans keep the occupation class and
 * the poster apart. Either can be null when unset, so reading through them needs a check.
 */
package com.example.tanxin.aiguiquan.data;

/**
 * 通告详情 (四种通告共用)
 */
public class NoticeDetailsModel extends ErrorModel {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int notificationId;
        private String notificationTitle;
        /**
         * releaseType is a String, so comparisons against type codes are string comparisons and an
         * unset value is null.
         */
        private String releaseType;
        private OccClassBean occClass;
        private String sex;
        /**
         * fullTime and recruitNum are ints that default to 0, so an unset count cannot be told
         * apart from a real 0.
         */
        private int fullTime;
        private int recruitNum;
        private String salaryType;
        private String provinceName;
        private String cityName;
        private String companyName;
        private String authentication;
        /**
         * Contact fields are independent Strings; any one may be null while others are set, so
         * each needs its own check before display.
         */
        private String contacts;
        private String mobile;
        private String wechat;
        private String qq;
        private String email;
        private String address;
        private String jobDetail;
        private String companyIntroduction;
        /**
         * createDate is a String while openingDate, closingDate and endTime are longs, so the
         * dates take different handling.
         */
        private String createDate;
        private String detailImg;
        private long openingDate;
        private long closingDate;
        private String mainPicture;
        private long endTime;
        private MemberBean member;

        public int getNotificationId() {
            return notificationId;
        }

        public String getNotificationTitle() {
            return notificationTitle;
        }

        public OccClassBean getOccClass() {
            return occClass;
        }

        public String getSex() {
            return sex;
        }

        public int getFullTime() {
            return fullTime;
        }

        public int getRecruitNum() {
            return recruitNum;
        }

        public String getSalaryType() {
            return salaryType;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getContacts() {
            return contacts;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWechat() {
            return wechat;
        }

        public String getQq() {
            return qq;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getJobDetail() {
            return jobDetail;
        }

        public String getCompanyIntroduction() {
            return companyIntroduction;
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

        public long getEndTime() {
            return endTime;
        }

        public MemberBean getMember() {
            return member;
        }

        /**
         * occupationId is stored but has no getter, so outside code can read only typeName.
         */
        public static class OccClassBean {
            private int occupationId;
            private String typeName;

            public String getTypeName() {
                return typeName;
            }
        }

        /**
         * memberId is stored but not exposed; callers can read emchatId, the display fields and an
         * int enterprise auth status.
         */
        public static class MemberBean {
            private int memberId;
            private String emchatId;
            private String headImg;
            private String nickName;
            private String enterpriseName;
            /**
             * An int, so an unset status reads as 0.
             */
            private int enteAuthStatus;

            public String getEmchatId() {
                return emchatId;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getNickName() {
                return nickName;
            }

            public String getEnterpriseName() {
                return enterpriseName;
            }

            public int getEnteAuthStatus() {
                return enteAuthStatus;
            }
        }
    }
}
