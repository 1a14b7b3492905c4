/*
 * Describes one card template and can travel between components as a Parcelable. CREATOR rebuilds
 * it from a Parcel through the protected constructor, and newArray only allocates an empty array.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模卡模板: 名称, 示意图, 图片张数 (layout) 与同张数下的第几种样式 (style)
 */
public class TemplateModel implements Parcelable {

    private String name;
    private int imgMoka;
    private int layout;
    private int style;

    public TemplateModel(String name, int imgMoka, int layout, int style) {
        this.name = name;
        this.imgMoka = imgMoka;
        this.layout = layout;
        this.style = style;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: name, imgMoka, layout,
     * style. Changing one order without the other shifts every int read after that point.
     */
    protected TemplateModel(Parcel in) {
        name = in.readString();
        imgMoka = in.readInt();
        layout = in.readInt();
        style = in.readInt();
    }

    public static final Creator<TemplateModel> CREATOR = new Creator<TemplateModel>() {
        @Override
        public TemplateModel createFromParcel(Parcel in) {
            return new TemplateModel(in);
        }

        @Override
        public TemplateModel[] newArray(int size) {
            return new TemplateModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getImgMoka() {
        return imgMoka;
    }

    public int getLayout() {
        return layout;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor above.
        dest.writeString(name);
        dest.writeInt(imgMoka);
        dest.writeInt(layout);
        dest.writeInt(style);
    }
}
