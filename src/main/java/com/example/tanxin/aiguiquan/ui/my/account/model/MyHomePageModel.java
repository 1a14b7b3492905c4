/*
 * Carries a member's personal home page reply: member identity, fan and follow counts, follow
 * state, settle-in state and profile, and counts for five kinds of experience. DataBean and its
 * two nested beans implement Parcelable, so the whole block can be put into an Intent and rebuilt
 * on the receiving screen. Each writeToParcel and its matching Parcel constructor must keep the
 * same field order and the same read and write types, or every later field is misread. Only
 * SettleinInfoBean has setters, so an edit page can change that profile locally before passing it
 * on again.
 */
package com.example.tanxin.aiguiquan.ui.my.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tanxin.aiguiquan.data.ErrorModel;

/**
 * 个人主页 (personalHome): 会员信息, 粉丝/关注数, 是否关注, 是否入驻及入驻资料, 各经历是否有内容.
 * DataBean 作为 "data"/"model" 传给资料、联系方式、介绍及其修改页, 故可序列化
 */
public class MyHomePageModel extends ErrorModel {

    /**
     * Status code, read through getError; there is no setter, so only the JSON parser fills it.
     */
    private int error;
    /**
     * Null when the reply carries no data object; getData hands it out unchecked.
     */
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Parcelable so it can travel between screens as an Intent extra; its nested beans must be
     * Parcelable too, since they are written with writeParcelable.
     */
    public static class DataBean implements Parcelable {
        private MemberInfoBean memberInfo;
        /**
         * Plain int counts, not objects, despite the names matching the object-style fields of
         * other models.
         */
        private int fansInfo;
        private int focusInfo;
        /** 我关注此会员的 focusId, 未关注为空 */
        private String isFocus;
        /** 1 已入驻 */
        private int isSettlein;
        /**
         * Meant for use when isSettlein is 1; it may be null otherwise, and writeParcelable and
         * readParcelable carry a null through the parcel and rebuild it as null.
         */
        private SettleinInfoBean settleinInfo;
        /** 工作经验、演艺经历、项目经验、代表作品、获奖经历的条数 */
        private int isgzjy;
        /**
         * These five counts are ints; reading them as zero or more tells a page whether the
         * matching section has any entries.
         */
        private int isyyjl;
        private int isxmjy;
        private int isdbzp;
        private int isshjx;

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public int getFansInfo() {
            return fansInfo;
        }

        public int getFocusInfo() {
            return focusInfo;
        }

        public String getIsFocus() {
            return isFocus;
        }

        public int getIsSettlein() {
            return isSettlein;
        }

        public SettleinInfoBean getSettleinInfo() {
            return settleinInfo;
        }

        public int getIsgzjy() {
            return isgzjy;
        }

        public int getIsyyjl() {
            return isyyjl;
        }

        public int getIsxmjy() {
            return isxmjy;
        }

        public int getIsdbzp() {
            return isdbzp;
        }

        public int getIsshjx() {
            return isshjx;
        }

        /**
         * No-arg constructor kept beside the Parcel constructor so the object can be created
         * without a Parcel, for example by a JSON parser.
         */
        public DataBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: member bean, two counts,
         * isFocus, isSettlein, settle-in bean, then the five experience counts. Adding a field to
         * one method but not at the same spot in the other shifts every later read; for example,
         * dropping writeInt(fansInfo) would leave focusInfo holding the fans count.
         */
        protected DataBean(Parcel in) {
            // The nested type's class loader is passed so the parcel can locate that type's
            // CREATOR when rebuilding it.
            memberInfo = in.readParcelable(MemberInfoBean.class.getClassLoader());
            fansInfo = in.readInt();
            focusInfo = in.readInt();
            // readString gives back null when null was written, so an unfollowed member keeps a
            // null isFocus after the round trip.
            isFocus = in.readString();
            isSettlein = in.readInt();
            settleinInfo = in.readParcelable(SettleinInfoBean.class.getClassLoader());
            isgzjy = in.readInt();
            isyyjl = in.readInt();
            isxmjy = in.readInt();
            isdbzp = in.readInt();
            isshjx = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags are handed down unchanged to the nested beans' own writeToParcel.
            dest.writeParcelable(memberInfo, flags);
            dest.writeInt(fansInfo);
            dest.writeInt(focusInfo);
            // Strings go through writeString so a null value survives and is restored as null.
            dest.writeString(isFocus);
            dest.writeInt(isSettlein);
            dest.writeParcelable(settleinInfo, flags);
            dest.writeInt(isgzjy);
            dest.writeInt(isyyjl);
            dest.writeInt(isxmjy);
            dest.writeInt(isdbzp);
            dest.writeInt(isshjx);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * Android finds this through a public static final field named CREATOR when unparceling;
         * it only delegates to the Parcel constructor.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, as the Parcelable contract
                // expects for typed arrays.
                return new DataBean[size];
            }
        };

        /**
         * Read-only once built: it has getters but no setters, and its only constructor takes a
         * Parcel.
         */
        public static class MemberInfoBean implements Parcelable {
            private int memberId;
            private String nickName;
            private String headImg;
            /**
             * Fourth and last string in the parcel layout; it must stay after headImg in both the
             * constructor and writeToParcel.
             */
            private String emchatId;

            public int getMemberId() {
                return memberId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getEmchatId() {
                return emchatId;
            }

            /**
             * Order is memberId, nickName, headImg, emchatId, the same as writeToParcel; the int
             * must be read with readInt before the three strings.
             */
            protected MemberInfoBean(Parcel in) {
                memberId = in.readInt();
                nickName = in.readString();
                headImg = in.readString();
                emchatId = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(memberId);
                dest.writeString(nickName);
                dest.writeString(headImg);
                dest.writeString(emchatId);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<MemberInfoBean> CREATOR = new Creator<MemberInfoBean>() {
                @Override
                public MemberInfoBean createFromParcel(Parcel in) {
                    return new MemberInfoBean(in);
                }

                @Override
                public MemberInfoBean[] newArray(int size) {
                    return new MemberInfoBean[size];
                }
            };
        }

        /**
         * Settle-in profile shown on and edited from the profile and contact pages. settleinId,
         * signWord, mainPicture and classifyLabel have getters only, so local edits through the
         * setters never change those four, and they keep the values from the reply.
         */
        public static class SettleinInfoBean implements Parcelable {
            private int settleinId;
            private String name;
            /** 1 男 0 女 */
            private int sex;
            /** 毫秒 */
            private long birthday;
            private String constellation;
            /**
             * height, weight, measurements and shoeSize are plain strings, so units and formats
             * are whatever the server sent; nothing here parses or checks them.
             */
            private String height;
            private String weight;
            private String measurements;
            private String shoeSize;
            /**
             * Each region has an id and a name set by separate setters, so changing one does not
             * update the other; a caller that changes a region must set both.
             */
            private int provinceId;
            private String provinceName;
            private int cityId;
            private String cityName;
            private int areaId;
            private String areaName;
            /**
             * Whole years as an int; no range is enforced here.
             */
            private int workYears;
            private String graduatedSchool;
            private String introduce;
            private String phoneNumber;
            private String wechat;
            private String qq;
            private String email;
            private String signWord;
            private String mainPicture;
            private String classifyLabel;

            public int getSettleinId() {
                return settleinId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public long getBirthday() {
                return birthday;
            }

            public void setBirthday(long birthday) {
                this.birthday = birthday;
            }

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getMeasurements() {
                return measurements;
            }

            public void setMeasurements(String measurements) {
                this.measurements = measurements;
            }

            public String getShoeSize() {
                return shoeSize;
            }

            public void setShoeSize(String shoeSize) {
                this.shoeSize = shoeSize;
            }

            public int getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(int provinceId) {
                this.provinceId = provinceId;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public int getAreaId() {
                return areaId;
            }

            public void setAreaId(int areaId) {
                this.areaId = areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public int getWorkYears() {
                return workYears;
            }

            public void setWorkYears(int workYears) {
                this.workYears = workYears;
            }

            public String getGraduatedSchool() {
                return graduatedSchool;
            }

            public void setGraduatedSchool(String graduatedSchool) {
                this.graduatedSchool = graduatedSchool;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getWechat() {
                return wechat;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getSignWord() {
                return signWord;
            }

            public String getMainPicture() {
                return mainPicture;
            }

            public String getClassifyLabel() {
                return classifyLabel;
            }

            /**
             * Reads all 25 fields in declaration order, matching writeToParcel one for one; a
             * field added to the class must be added at the same position in both methods.
             */
            protected SettleinInfoBean(Parcel in) {
                settleinId = in.readInt();
                name = in.readString();
                sex = in.readInt();
                // birthday must use readLong to match writeLong; reading it with readInt would
                // misalign constellation and every field after it.
                birthday = in.readLong();
                constellation = in.readString();
                height = in.readString();
                weight = in.readString();
                measurements = in.readString();
                shoeSize = in.readString();
                provinceId = in.readInt();
                provinceName = in.readString();
                cityId = in.readInt();
                cityName = in.readString();
                areaId = in.readInt();
                areaName = in.readString();
                workYears = in.readInt();
                graduatedSchool = in.readString();
                introduce = in.readString();
                phoneNumber = in.readString();
                wechat = in.readString();
                qq = in.readString();
                email = in.readString();
                signWord = in.readString();
                mainPicture = in.readString();
                classifyLabel = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes fields in declaration order; the int, long and string calls must stay
                // paired with the reads in the Parcel constructor.
                dest.writeInt(settleinId);
                dest.writeString(name);
                dest.writeInt(sex);
                // Written as a long, 8 bytes, so the millisecond value is kept whole.
                dest.writeLong(birthday);
                dest.writeString(constellation);
                dest.writeString(height);
                dest.writeString(weight);
                dest.writeString(measurements);
                dest.writeString(shoeSize);
                dest.writeInt(provinceId);
                dest.writeString(provinceName);
                dest.writeInt(cityId);
                dest.writeString(cityName);
                dest.writeInt(areaId);
                dest.writeString(areaName);
                dest.writeInt(workYears);
                dest.writeString(graduatedSchool);
                dest.writeString(introduce);
                dest.writeString(phoneNumber);
                dest.writeString(wechat);
                dest.writeString(qq);
                dest.writeString(email);
                dest.writeString(signWord);
                dest.writeString(mainPicture);
                dest.writeString(classifyLabel);
            }

            @Override
            public int describeContents() {
                // Returns 0 because no file descriptors are written.
                return 0;
            }

            /**
             * Public static final and named CREATOR so readParcelable in DataBean can rebuild this
             * bean from the parcel.
             */
            public static final Creator<SettleinInfoBean> CREATOR = new Creator<SettleinInfoBean>() {
                @Override
                public SettleinInfoBean createFromParcel(Parcel in) {
                    return new SettleinInfoBean(in);
                }

                @Override
                public SettleinInfoBean[] newArray(int size) {
                    return new SettleinInfoBean[size];
                }
            };
        }
    }
}
