/*
 * Opens the image picker from an Activity or Fragment in multi-select or single-select mode. Every
 * public overload builds its request through one of the two private presets and then calls
 * forResult, so the picked media arrive in the caller's onActivityResult under the given request
 * code. Both presets let the user take a photo, preview images and compress them.
 */
package com.example.tanxin.aiguiquan.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 打开相册选图片 (PictureSelector), 结果回到调用方的 onActivityResult
 * (请求码默认 PictureConfig.CHOOSE_REQUEST = 188, 用 PictureSelector.obtainMultipleResult 读取)
 */
public class FunctionManager {

    /** 多选: 已选的图片带入, 最多 max 张 */
    public static void getMuleImage(Activity activity, List<LocalMedia> selectMedia, int max) {
        // Passing the current selection back in makes the picker show those images as already
        // chosen, so the user edits the earlier choice rather than starting again.
        mule(PictureSelector.create(activity), max).selectionMedia(selectMedia).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void getMuleImage(Activity activity, int max) {
        mule(PictureSelector.create(activity), max).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void getMuleImage(Fragment fragment, int max) {
        mule(PictureSelector.create(fragment), max).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** 必须正好选 count 张 (模卡模板) */
    public static void getMuleImage(Fragment fragment, int min, int max) {
        // min and max are set independently; passing equal values forces an exact count, e.g. min
        // = max = 6 for a six-picture template.
        mule(PictureSelector.create(fragment), max).minSelectNum(min).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** 单选, crop 时按 aspectX:aspectY 裁剪 */
    public static void getSingleImage(Activity activity, boolean crop, int aspectX, int aspectY) {
        getSingleImage(activity, crop, aspectX, aspectY, PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * A custom request code lets one screen tell several single-image pickers apart in
     * onActivityResult.
     */
    public static void getSingleImage(Activity activity, boolean crop, int aspectX, int aspectY, int requestCode) {
        single(PictureSelector.create(activity), crop, aspectX, aspectY).forResult(requestCode);
    }

    public static void getSingleImage(Fragment fragment, boolean crop, int aspectX, int aspectY) {
        single(PictureSelector.create(fragment), crop, aspectX, aspectY).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** 单选不裁剪, 结果带 requestCode 回来 */
    public static void getSingleImage(Fragment fragment, int requestCode) {
        // The 1:1 ratio only fills the parameter; the aspect ratio matters only when cropping is
        // enabled, and here it is off.
        single(PictureSelector.create(fragment), false, 1, 1).forResult(requestCode);
    }

    /**
     * Shared multi-select preset; max caps how many images can be chosen.
     */
    private static PictureSelectionModel mule(PictureSelector selector, int max) {
        return selector.openGallery(PictureMimeType.ofImage())
                .maxSelectNum(max)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .previewImage(true)
                .compress(true);
    }

    /**
     * Shared single-select preset; aspectX:aspectY is used by the crop step, which the crop flag
     * switches on or off.
     */
    private static PictureSelectionModel single(PictureSelector selector, boolean crop, int aspectX, int aspectY) {
        return selector.openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .previewImage(true)
                .enableCrop(crop)
                .withAspectRatio(aspectX, aspectY)
                .compress(true);
    }
}
