/*
 * Stand-in for com.luck.picture.lib.config.PictureMimeType (PictureSelector 2.x), which no
 * registry serves: the kind of media to open the gallery or camera for (only images here).
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
