/*
 * Stand-in for com.luck.picture.lib.PictureSelector (PictureSelector 2.x), which no registry
 * serves. It stands for the device's gallery:
 *   PictureSelector.create(activity or support fragment).openGallery(PictureMimeType.ofImage())
 *       .maxSelectNum(n)...forResult(PictureConfig.CHOOSE_REQUEST)
 * starts PictureSelectorActivity for a result (to the fragment, if created with one); it waits
 * for the person's choice and finishes with RESULT_OK and the chosen file paths
 * (PictureSelectorActivity.EXTRA_PATHS). obtainMultipleResult(data) reads them back as
 * LocalMedia (path = compress path = the file). externalPicturePreview(position, medias) opens
 * PictureExternalPreviewActivity, a full-screen viewer of those images.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** The gallery: pick images that are on the device. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    /** The images chosen, from the result Intent of a pick; an empty list if there are none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ArrayList<String> paths = data == null ? null
                : data.getStringArrayListExtra(PictureSelectorActivity.EXTRA_PATHS);
        if (paths == null) {
            return result;
        }
        for (String path : paths) {
            LocalMedia media = new LocalMedia(path);
            media.setCompressPath(path);
            result.add(media);
        }
        return result;
    }

    /** A full-screen look at the images, from the one at position. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        if (medias != null) {
            for (LocalMedia media : medias) {
                paths.add(media.getCompressPath() != null ? media.getCompressPath() : media.getPath());
            }
        }
        Intent intent = new Intent(context(), PictureExternalPreviewActivity.class);
        intent.putStringArrayListExtra(PictureExternalPreviewActivity.EXTRA_PATHS, paths);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position);
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    Context context() {
        return activity;
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
