/*
 * Models a response made of an int error field and a DataBean, which holds paging figures and a
 * list of personal resume entries. Each resume entry, along with its nested member and
 * occupation-class objects, implements Parcelable, so it can be written to and rebuilt from an
 * Android Parcel. Parcelling works by writing fields in a fixed order in writeToParcel and reading
 * them back in that same order in the Parcel constructor that each CREATOR calls. A local
 * isSelected flag travels with each resume entry through the parcel.
 */
package com.example.tanxin.aiguiquan.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyResumeModel extends ErrorModel{


    /**
     * Private to this class and reached through its own getter and setter; it stays 0 until set.
     */
    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both fields stay null until set, so callers reading page or personalResumeInfo must handle
     * null; the setter stores the given list reference itself.
     */
    public static class DataBean {

        private PageBean page;
        private List<PersonalResumeInfoBean> personalResumeInfo;


        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<PersonalResumeInfoBean> getPersonalResumeInfo() {
            return personalResumeInfo;
        }

        public void setPersonalResumeInfo(List<PersonalResumeInfoBean> personalResumeInfo) {
            this.personalResumeInfo = personalResumeInfo;
        }

        /**
         * Six paging values held as plain fields; nothing here ties them together, for example
         * pagestart is not computed from pagenow and pagesize. num is the only one kept as a
         * String.
         */
        public static class PageBean {

            private String num;
            private int pagenow;
            private int pagesize;
            private int sum;
            private int pagesum;
            private int pagestart;

            public String getNum() {
                return num;
            }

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

            public int getPagestart() {
                return pagestart;
            }

            public void setPagestart(int pagestart) {
                this.pagestart = pagestart;
            }
        }

        /**
         * One resume entry. Because it implements Parcelable, the order of values in writeToParcel
         * and in the Parcel constructor must match exactly, and any field added to one must be
         * added to the other at the same position.
         */
        public static class PersonalResumeInfoBean implements Parcelable{

            private boolean isNewRecord;
            private String createDate;
            private int resumeId;
            private MemberBean member;
            private String resumeTitle;
            private OccClassBean occClass;
            private int fullTime;
            private String headPhoto;
            private String name;
            private int sex;
            private int provinceId;
            private int cityId;
            /**
             * These field names begin with get, so their accessors come out as getGetTop and
             * getGetTopTime.
             */
            private String getTop;
            private long getTopTime;
            private String provinceName;
            private String cityName;
            /**
             * Declared after the location fields and parcelled in that same place, just before
             * isSelected at the end.
             */
            private String releaseType;

            public String getReleaseType() {
                return releaseType;
            }

            public void setReleaseType(String releaseType) {
                this.releaseType = releaseType;
            }

            /**
             * Held on the entry itself, set through setSelected or the two-argument constructor,
             * and carried across parcelling as the final byte.
             */
            private boolean isSelected;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public boolean isIsNewRecord() {
                return isNewRecord;
            }

            public void setIsNewRecord(boolean isNewRecord) {
                this.isNewRecord = isNewRecord;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public int getResumeId() {
                return resumeId;
            }

            public void setResumeId(int resumeId) {
                this.resumeId = resumeId;
            }

            public MemberBean getMember() {
                return member;
            }

            public void setMember(MemberBean member) {
                this.member = member;
            }

            public String getResumeTitle() {
                return resumeTitle;
            }

            public void setResumeTitle(String resumeTitle) {
                this.resumeTitle = resumeTitle;
            }

            public OccClassBean getOccClass() {
                return occClass;
            }

            public void setOccClass(OccClassBean occClass) {
                this.occClass = occClass;
            }

            public int getFullTime() {
                return fullTime;
            }

            public void setFullTime(int fullTime) {
                this.fullTime = fullTime;
            }

            public String getHeadPhoto() {
                return headPhoto;
            }

            public void setHeadPhoto(String headPhoto) {
                this.headPhoto = headPhoto;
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

            public int getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(int provinceId) {
                this.provinceId = provinceId;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public String getGetTop() {
                return getTop;
            }

            public void setGetTop(String getTop) {
                this.getTop = getTop;
            }

            public long getGetTopTime() {
                return getTopTime;
            }

            public void setGetTopTime(long getTopTime) {
                this.getTopTime = getTopTime;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            /**
             * Parcelled as one byte for isNewRecord followed by an int memberId; the protected
             * Parcel constructor reads the same two values in the same order.
             */
            public static class MemberBean implements Parcelable {
                /**
                 * Creator resolves to Parcelable.Creator because the class implements Parcelable;
                 * Android's parcel reading looks up this public static field by the name CREATOR,
                 * so it must keep that name.
                 */
                public static final Creator<MemberBean> CREATOR = new Creator<MemberBean>() {
                    @Override
                    public MemberBean createFromParcel(Parcel source) {
                        return new MemberBean(source);
                    }

                    @Override
                    public MemberBean[] newArray(int size) {
                        // Returns an array of the requested length whose elements are all null
                        // until they are filled separately.
                        return new MemberBean[size];
                    }
                };

                private boolean isNewRecord;
                private int memberId;

                public boolean isIsNewRecord() {
                    return isNewRecord;
                }

                public void setIsNewRecord(boolean isNewRecord) {
                    this.isNewRecord = isNewRecord;
                }

                public int getMemberId() {
                    return memberId;
                }

                public void setMemberId(int memberId) {
                    this.memberId = memberId;
                }

                /**
                 * Returning 0 declares that the parcelled form holds no special objects such as
                 * file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Encodes the boolean as one byte, 1 for true and 0 for false; the reader
                    // treats any non-zero byte as true.
                    dest.writeByte(this.isNewRecord ? (byte) 1 : (byte) 0);
                    dest.writeInt(this.memberId);
                }

                /**
                 * Leaves isNewRecord false and memberId 0 until the setters are called.
                 */
                public MemberBean() {
                }

                /**
                 * Reached through CREATOR.createFromParcel. If the reads were swapped, memberId
                 * would take the slot that holds the boolean and every later value would shift.
                 */
                protected MemberBean(Parcel in) {
                    this.isNewRecord = in.readByte() != 0;
                    this.memberId = in.readInt();
                }
            }

            /**
             * Follows the same pattern as MemberBean, with a third value, typeName, written as a
             * String after the byte and the int.
             */
            public static class OccClassBean implements Parcelable {
                public static final Creator<OccClassBean> CREATOR = new Creator<OccClassBean>() {
                    @Override
                    public OccClassBean createFromParcel(Parcel source) {
                        return new OccClassBean(source);
                    }

                    @Override
                    public OccClassBean[] newArray(int size) {
                        return new OccClassBean[size];
                    }
                };

                private boolean isNewRecord;
                private int occupationId;
                private String typeName;

                public boolean isIsNewRecord() {
                    return isNewRecord;
                }

                public void setIsNewRecord(boolean isNewRecord) {
                    this.isNewRecord = isNewRecord;
                }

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

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte(this.isNewRecord ? (byte) 1 : (byte) 0);
                    dest.writeInt(this.occupationId);
                    // A null typeName round-trips as null, because writeString records the null
                    // and readString returns it.
                    dest.writeString(this.typeName);
                }

                public OccClassBean() {
                }

                protected OccClassBean(Parcel in) {
                    this.isNewRecord = in.readByte() != 0;
                    this.occupationId = in.readInt();
                    this.typeName = in.readString();
                }
            }

            /**
             * Returns 0 because none of the written values is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes 18 values in field declaration order, with releaseType and isSelected last.
             * The nested member and occClass go through writeParcelable, which records their class
             * name before their own fields so that readParcelable can find the matching CREATOR.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeByte(this.isNewRecord ? (byte) 1 : (byte) 0);
                dest.writeString(this.createDate);
                dest.writeInt(this.resumeId);
                // A null member is allowed here: writeParcelable writes a null marker, and
                // readParcelable then returns null.
                dest.writeParcelable(this.member, flags);
                dest.writeString(this.resumeTitle);
                dest.writeParcelable(this.occClass, flags);
                dest.writeInt(this.fullTime);
                dest.writeString(this.headPhoto);
                dest.writeString(this.name);
                dest.writeInt(this.sex);
                dest.writeInt(this.provinceId);
                dest.writeInt(this.cityId);
                dest.writeString(this.getTop);
                dest.writeLong(this.getTopTime);
                dest.writeString(this.provinceName);
                dest.writeString(this.cityName);
                dest.writeString(this.releaseType);
                dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
            }

            /**
             * Builds a minimal entry carrying only an id and a selection state, with every other
             * field left at null, 0 or false. For example, new PersonalResumeInfoBean(42, true)
             * has resumeId 42, isSelected true and a null name.
             */
            public PersonalResumeInfoBean(int resumeId,boolean selected) {
                this.resumeId = resumeId;
                setSelected(selected);
            }

            /**
             * Reads the values back in exactly the order writeToParcel wrote them. The nested
             * types' class loaders are passed so that readParcelable can resolve the classes whose
             * names it finds in the parcel.
             */
            protected PersonalResumeInfoBean(Parcel in) {
                this.isNewRecord = in.readByte() != 0;
                this.createDate = in.readString();
                this.resumeId = in.readInt();
                this.member = in.readParcelable(MemberBean.class.getClassLoader());
                this.resumeTitle = in.readString();
                this.occClass = in.readParcelable(OccClassBean.class.getClassLoader());
                this.fullTime = in.readInt();
                this.headPhoto = in.readString();
                this.name = in.readString();
                this.sex = in.readInt();
                this.provinceId = in.readInt();
                this.cityId = in.readInt();
                this.getTop = in.readString();
                this.getTopTime = in.readLong();
                this.provinceName = in.readString();
                this.cityName = in.readString();
                this.releaseType = in.readString();
                this.isSelected = in.readByte() != 0;
            }

            /**
             * Android uses this field to rebuild entries from a parcel; createFromParcel delegates
             * to the protected Parcel constructor above.
             */
            public static final Creator<PersonalResumeInfoBean> CREATOR = new Creator<PersonalResumeInfoBean>() {
                @Override
                public PersonalResumeInfoBean createFromParcel(Parcel source) {
                    return new PersonalResumeInfoBean(source);
                }

                @Override
                public PersonalResumeInfoBean[] newArray(int size) {
                    return new PersonalResumeInfoBean[size];
                }
            };
        }
    }
}
