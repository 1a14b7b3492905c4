/*
 * One published notice with all its editable fields, parsed from JSON and passed between screens
 * as a Parcelable. The outer model, DataBean, OccClassBean and MemberBean each write their fields
 * in a fixed order and read them back in the same order in their Parcel constructor, and nested
 * objects go through writeParcelable so that their own CREATOR rebuilds them. A new field has to
 * be added to the field list, writeToParcel and the Parcel constructor at the same position, or
 * every later value is read into the wrong field.
 */
package com.example.tanxin.aiguiquan.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我发布的一条招聘/通告 (viewNotification); 作为 "model" 传给各修改页, 故可序列化
 */
public class MyRecruitDetailModel extends ErrorModel implements Parcelable {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public MyRecruitDetailModel() {

    }


    /**
     * Reads in exactly the order writeToParcel writes: code, message, error, then data. ErrorModel
     * has no Parcel logic of its own, so its code and message go through its setters here.
     */
    protected MyRecruitDetailModel(Parcel in) {
        // code was the first int written, so it must be read first; swapping this read with the
        // read of error would silently exchange the two values.
        setCode(in.readInt());
        setMessage(in.readString());
        error = in.readInt();
        // The class loader lets the framework find DataBean.CREATOR; a null data is written as a
        // null marker and read back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the Parcel constructor; the two have to change together.
        dest.writeInt(getCode());
        dest.writeString(getMessage());
        dest.writeInt(error);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Must be a public static final field with exactly this name, because the Parcelable machinery
     * looks it up by reflection.
     */
    public static final Creator<MyRecruitDetailModel> CREATOR = new Creator<MyRecruitDetailModel>() {
        @Override
        public MyRecruitDetailModel createFromParcel(Parcel in) {
            return new MyRecruitDetailModel(in);
        }

        @Override
        public MyRecruitDetailModel[] newArray(int size) {
            // Used when unparcelling arrays; the new array holds only nulls.
            return new MyRecruitDetailModel[size];
        }
    };

    /**
     * Full notice record made of ints, Strings, longs and two nested Parcelables, each written
     * with the matching Parcel call, so changing a field's type also means changing its readX and
     * writeX pair.
     */
    public static class DataBean implements Parcelable {
        private int notificationId;
        private String notificationTitle;
        private String releaseType;
        private OccClassBean occClass;
        private String sex;
        private int fullTime;
        private int recruitNum;
        private String salaryType;
        private String salaryId;
        private int provinceId;
        private String provinceName;
        private int cityId;
        private String cityName;
        private String companyName;
        private String authentication;
        private String contacts;
        private String mobile;
        private String wechat;
        private String qq;
        private String email;
        private String address;
        private String jobDetail;
        private String companyIntroduction;
        private String createDate;
        private String detailImg;
        /**
         * openingDate, closingDate and endTime are longs and travel through writeLong and
         * readLong, while createDate stays a String.
         */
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

        public String getReleaseType() {
            return releaseType;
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

        public String getSalaryId() {
            return salaryId;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public int getCityId() {
            return cityId;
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
         * Declared explicitly because adding the Parcel constructor removes the implicit
         * no-argument one; Gson calls it when it is present.
         */
        public DataBean() {

        }


        protected DataBean(Parcel in) {
            notificationId = in.readInt();
            notificationTitle = in.readString();
            releaseType = in.readString();
            // Rebuilt through OccClassBean.CREATOR found with this class loader; a null occClass
            // comes back as null.
            occClass = in.readParcelable(OccClassBean.class.getClassLoader());
            sex = in.readString();
            // fullTime and recruitNum are consecutive ints, so swapping these two reads would
            // still compile and run but exchange their values.
            fullTime = in.readInt();
            recruitNum = in.readInt();
            salaryType = in.readString();
            salaryId = in.readString();
            provinceId = in.readInt();
            provinceName = in.readString();
            cityId = in.readInt();
            cityName = in.readString();
            companyName = in.readString();
            authentication = in.readString();
            contacts = in.readString();
            mobile = in.readString();
            wechat = in.readString();
            qq = in.readString();
            email = in.readString();
            address = in.readString();
            jobDetail = in.readString();
            companyIntroduction = in.readString();
            createDate = in.readString();
            detailImg = in.readString();
            openingDate = in.readLong();
            closingDate = in.readLong();
            mainPicture = in.readString();
            endTime = in.readLong();
            // member is the last value written, so it is read last.
            member = in.readParcelable(MemberBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each write pairs with the constructor read at the same position, 30 values in all.
            dest.writeInt(notificationId);
            dest.writeString(notificationTitle);
            dest.writeString(releaseType);
            // Records occClass's class name and then its own fields; a null value writes only a
            // null marker.
            dest.writeParcelable(occClass, flags);
            dest.writeString(sex);
            dest.writeInt(fullTime);
            dest.writeInt(recruitNum);
            dest.writeString(salaryType);
            dest.writeString(salaryId);
            dest.writeInt(provinceId);
            dest.writeString(provinceName);
            dest.writeInt(cityId);
            dest.writeString(cityName);
            dest.writeString(companyName);
            dest.writeString(authentication);
            dest.writeString(contacts);
            dest.writeString(mobile);
            dest.writeString(wechat);
            dest.writeString(qq);
            dest.writeString(email);
            dest.writeString(address);
            dest.writeString(jobDetail);
            dest.writeString(companyIntroduction);
            dest.writeString(createDate);
            dest.writeString(detailImg);
            dest.writeLong(openingDate);
            dest.writeLong(closingDate);
            dest.writeString(mainPicture);
            dest.writeLong(endTime);
            dest.writeParcelable(member, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Found by readParcelable when the outer model rebuilds its data.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Category of the notice; the id is written first, then the name.
         */
        public static class OccClassBean implements Parcelable {
            private int occupationId;
            private String typeName;

            public int getOccupationId() {
                return occupationId;
            }

            public String getTypeName() {
                return typeName;
            }

            /**
             * Explicit no-argument constructor for JSON parsing, kept alongside the Parcel
             * constructor.
             */
            public OccClassBean() {

            }


            /**
             * Reads occupationId then typeName, matching writeToParcel.
             */
            protected OccClassBean(Parcel in) {
                occupationId = in.readInt();
                typeName = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(occupationId);
                dest.writeString(typeName);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<OccClassBean> CREATOR = new Creator<OccClassBean>() {
                @Override
                public OccClassBean createFromParcel(Parcel in) {
                    return new OccClassBean(in);
                }

                @Override
                public OccClassBean[] newArray(int size) {
                    return new OccClassBean[size];
                }
            };
        }

        /**
         * Publisher summary embedded in the notice; its four fields are written and read in the
         * order headImg, enteAuthStatus, enterpriseName, nickName.
         */
        public static class MemberBean implements Parcelable {
            private String headImg;
            private int enteAuthStatus;
            private String enterpriseName;
            private String nickName;

            public String getHeadImg() {
                return headImg;
            }

            public int getEnteAuthStatus() {
                return enteAuthStatus;
            }

            public String getEnterpriseName() {
                return enterpriseName;
            }

            public String getNickName() {
                return nickName;
            }

            public MemberBean() {

            }


            protected MemberBean(Parcel in) {
                headImg = in.readString();
                // enteAuthStatus is the only int among the four and sits between two string reads;
                // moving it would misread the following string and every value after it.
                enteAuthStatus = in.readInt();
                enterpriseName = in.readString();
                nickName = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(headImg);
                dest.writeInt(enteAuthStatus);
                dest.writeString(enterpriseName);
                dest.writeString(nickName);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<MemberBean> CREATOR = new Creator<MemberBean>() {
                @Override
                public MemberBean createFromParcel(Parcel in) {
                    return new MemberBean(in);
                }

                @Override
                public MemberBean[] newArray(int size) {
                    return new MemberBean[size];
                }
            };
        }
    }
}
