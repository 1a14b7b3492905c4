/*
 * Carries one model card as a resume id, a head-photo path, a top flag string, a top time and a
 * title, and can travel between Android components as a Parcelable. Each public constructor sets
 * only some fields; the rest keep Java defaults, null for strings and 0 for numbers.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MokaModel implements Parcelable {

    private int resumeId;
    private String headPhoto;
    private String getTop;
    private String title;
    private long getTopTime;


    public MokaModel(int resumeId, String headPhoto) {
        this.resumeId = resumeId;
        this.headPhoto = headPhoto;
    }

    public MokaModel(int resumeId, String headPhoto, String getTop) {
        this.resumeId = resumeId;
        this.headPhoto = headPhoto;
        this.getTop = getTop;
    }

    public MokaModel(int resumeId, String headPhoto, String getTop, long getTopTime) {
        this.resumeId = resumeId;
        this.headPhoto = headPhoto;
        this.getTop = getTop;
        this.getTopTime = getTopTime;
    }


    public int getResumeId() {
        return resumeId;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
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

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, string, string, string, long, and it must match the read order
        // in the Parcel constructor exactly; adding or reordering a field on one side only shifts
        // every later read.
        dest.writeInt(this.resumeId);
        dest.writeString(this.headPhoto);
        dest.writeString(this.getTop);
        dest.writeString(this.title);
        dest.writeLong(this.getTopTime);
    }

    /**
     * Parcelable requires this; Android uses it to rebuild instances from a parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<MokaModel> CREATOR = new Creator<MokaModel>() {
        @Override
        public MokaModel createFromParcel(Parcel source) {
            return new MokaModel(source);
        }

        @Override
        public MokaModel[] newArray(int size) {
            return new MokaModel[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them; a null written with writeString
     * comes back as null.
     */
    protected MokaModel(Parcel in) {
        this.resumeId = in.readInt();
        this.headPhoto = in.readString();
        this.getTop = in.readString();
        this.title = in.readString();
        this.getTopTime = in.readLong();
    }
}
