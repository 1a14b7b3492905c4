/*
 * Holds the detail response for one resume or artist card, and its data block is Parcelable so it
 * can be handed between Android components. DataBean writes every field to a Parcel in a fixed
 * order and rebuilds itself through CREATOR by reading them back in that same order. The member
 * and occupation class are nested Parcelable beans that do the same for their own fields. Those
 * two nested beans declare only a Parcel constructor, so code can build them only from a Parcel.
 */
package com.example.tanxin.aiguiquan.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简历/艺人卡详情; DataBean 可以放进 Intent (修改页面读 "model")
 */
public class TalentDetailsModel extends ErrorModel {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Parcelable so the whole record can travel in an Intent or Bundle; any field added must be
     * written in writeToParcel and read in the Parcel constructor at the same position.
     */
    public static class DataBean implements Parcelable {
        private int resumeId;
        private String resumeTitle;
        private String releaseType;
        private String headPhoto;
        private MemberBean member;
        private String name;
        private int sex;
        /**
         * sex is an int and birthday a long, so both read 0 when unset.
         */
        private long birthday;
        private int provinceId;
        private String provinceName;
        private int cityId;
        private String cityName;
        private int areaId;
        private String areaName;
        private OccClassBean occClass;
        private int fullTime;
        private String workExperience;
        private String educExperience;
        private String introduction;
        private String detailsImg;
        /**
         * Body measurements and fan counts are Strings, so no numeric range is enforced and an
         * unset value is null.
         */
        private String height;
        private String weight;
        private String measurements;
        private String shoeSize;
        private String livePlatform;
        private String liveFans;
        private String weiboFans;
        private String phoneNumber;
        private String wechat;
        private String qq;
        private String email;

        /**
         * Declared explicitly because the Parcel constructor below removes Java's implicit
         * no-argument constructor; without it an empty instance could not be created in code.
         */
        public DataBean() {
        }

        public int getResumeId() {
            return resumeId;
        }

        public String getResumeTitle() {
            return resumeTitle;
        }

        public String getReleaseType() {
            return releaseType;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public MemberBean getMember() {
            return member;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public long getBirthday() {
            return birthday;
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

        public int getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public OccClassBean getOccClass() {
            return occClass;
        }

        public int getFullTime() {
            return fullTime;
        }

        public String getWorkExperience() {
            return workExperience;
        }

        public String getEducExperience() {
            return educExperience;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getDetailsImg() {
            return detailsImg;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getMeasurements() {
            return measurements;
        }

        public String getShoeSize() {
            return shoeSize;
        }

        public String getLivePlatform() {
            return livePlatform;
        }

        public String getLiveFans() {
            return liveFans;
        }

        public String getWeiboFans() {
            return weiboFans;
        }

        public String getPhoneNumber() {
            return phoneNumber;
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

        /**
         * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no
         * names, so swapping two reads of the same type silently puts values in the wrong fields,
         * and a type mismatch shifts every later read. For example, resumeId is the first int
         * written, so it must be the first int read.
         */
        protected DataBean(Parcel in) {
            resumeId = in.readInt();
            resumeTitle = in.readString();
            releaseType = in.readString();
            headPhoto = in.readString();
            // Uses MemberBean's class loader so the nested class resolves; a null member written
            // by writeParcelable comes back as null.
            member = in.readParcelable(MemberBean.class.getClassLoader());
            name = in.readString();
            sex = in.readInt();
            birthday = in.readLong();
            provinceId = in.readInt();
            provinceName = in.readString();
            cityId = in.readInt();
            cityName = in.readString();
            areaId = in.readInt();
            areaName = in.readString();
            occClass = in.readParcelable(OccClassBean.class.getClassLoader());
            fullTime = in.readInt();
            workExperience = in.readString();
            educExperience = in.readString();
            introduction = in.readString();
            detailsImg = in.readString();
            height = in.readString();
            weight = in.readString();
            measurements = in.readString();
            shoeSize = in.readString();
            livePlatform = in.readString();
            liveFans = in.readString();
            weiboFans = in.readString();
            phoneNumber = in.readString();
            wechat = in.readString();
            qq = in.readString();
            email = in.readString();
        }

        /**
         * Writes primitives and strings in declaration order and nests member and occClass with
         * writeParcelable, which records each one's type before its fields; flags are passed on
         * unchanged.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(resumeId);
            dest.writeString(resumeTitle);
            dest.writeString(releaseType);
            dest.writeString(headPhoto);
            dest.writeParcelable(member, flags);
            dest.writeString(name);
            dest.writeInt(sex);
            dest.writeLong(birthday);
            dest.writeInt(provinceId);
            dest.writeString(provinceName);
            dest.writeInt(cityId);
            dest.writeString(cityName);
            dest.writeInt(areaId);
            dest.writeString(areaName);
            dest.writeParcelable(occClass, flags);
            dest.writeInt(fullTime);
            dest.writeString(workExperience);
            dest.writeString(educExperience);
            dest.writeString(introduction);
            dest.writeString(detailsImg);
            dest.writeString(height);
            dest.writeString(weight);
            dest.writeString(measurements);
            dest.writeString(shoeSize);
            dest.writeString(livePlatform);
            dest.writeString(liveFans);
            dest.writeString(weiboFans);
            dest.writeString(phoneNumber);
            dest.writeString(wechat);
            dest.writeString(qq);
            dest.writeString(email);
        }

        /**
         * 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this public static field by the name CREATOR to rebuild DataBean; newArray
         * only allocates, so a size of 3 gives an array of three null slots.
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
         * memberId is written and read but has no getter, so callers can see only emchatId; the
         * pair travels as an int then a String.
         */
        public static class MemberBean implements Parcelable {
            private int memberId;
            private String emchatId;

            public String getEmchatId() {
                return emchatId;
            }

            /**
             * Reads memberId then emchatId, matching writeToParcel below; changing one side
             * without the other breaks the restored member.
             */
            protected MemberBean(Parcel in) {
                memberId = in.readInt();
                emchatId = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(memberId);
                dest.writeString(emchatId);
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

        /**
         * Parcelable occupation class with both fields readable; it uses the same int-then-String
         * order in both directions.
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
    }
}
