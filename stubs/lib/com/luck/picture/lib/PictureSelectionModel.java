/*
 * Part of the stand-in for PictureSelector 2.x (see PictureSelector): the options of one pick,
 * then forResult(requestCode). maxSelectNum / selectionMode limit how many images the person can
 * choose; selectionMedia marks images already chosen; enableCrop, withAspectRatio, compress,
 * isCamera and previewImage are accepted and have no effect here (every image comes back as the
 * file chosen).
 */
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private int selectionMode = PictureConfig.MULTIPLE;
    private final ArrayList<String> selected = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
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
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_SELECTED, selected);
        selector.startForResult(intent, requestCode);
    }
}
