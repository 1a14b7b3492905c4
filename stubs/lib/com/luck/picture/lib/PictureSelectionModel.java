/*
 * Part of the stand-in for PictureSelector 2.x (see PictureSelector): the options of one pick,
 * then forResult(requestCode). maxSelectNum / selectionMode limit how many images the person can
 * choose; selectionMedia marks images already chosen; enableCrop is handed back (the stand-in
 * does not crop); withAspectRatio, compress, isCamera and previewImage are accepted and have no
 * effect here (every image comes back as the file chosen).
 */
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean enableCrop;
    private final ArrayList<String> selected = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isCamera(boolean showCamera) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> medias) {
        selected.clear();
        if (medias != null) {
            for (LocalMedia media : medias) {
                selected.add(media.getCompressPath() != null ? media.getCompressPath() : media.getPath());
            }
        }
        return this;
    }

    public void forResult(int requestCode) {
        int max = selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, maxSelectNum);
        Intent intent = new Intent(selector.context(), PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MAX, max)
                .putExtra(PictureSelectorActivity.EXTRA_MIN, minSelectNum)
                .putExtra(PictureSelectorActivity.EXTRA_CAMERA, camera)
                .putExtra(PictureSelectorActivity.EXTRA_CROP, enableCrop)
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_SELECTED, selected);
        selector.startForResult(intent, requestCode);
    }
}
