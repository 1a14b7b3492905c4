/*
 * Stand-in for com.luck.picture.lib.config.PictureConfig (PictureSelector 2.x), which no registry
 * serves: the request code the app switches on, and the two selection modes.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** The request code of a gallery pick; a compile-time constant (the app uses it as a case label). */
    public static final int CHOOSE_REQUEST = 188;
    /** selectionMode: one image. */
    public static final int SINGLE = 1;
    /** selectionMode: up to maxSelectNum images. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
