/*
 * Stand-in for com.tanxin.imagebrowerloder.bean.PhotoInfo (the author's image-browser library,
 * which no registry serves): one image for PhotoActivity, its url (or file path) and the screen
 * rectangle of its thumbnail (kept and handed on; the stand-in viewer does not animate from it).
 */
package com.tanxin.imagebrowerloder.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo implements Parcelable {
    private String url;
    private Rect mRect;

    public PhotoInfo(String url) {
        this.url = url;
    }

    public PhotoInfo(String url, Rect rect) {
        this.url = url;
        this.mRect = rect;
    }

    public String getUrl() {
        return url;
    }

    public void setmRect(Rect rect) {
        this.mRect = rect;
    }

    protected PhotoInfo(Parcel in) {
        url = in.readString();
        mRect = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(mRect, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
