/*
 * Stand-in for com.xiaopo.flying.poiphoto.PhotoPicker (Poiphoto), which no registry serves.
 * Written from MokaActivity's call: PhotoPicker.newInstance().setMaxCount(n).pick(activity)
 * opens the device's gallery for a result with request code REQUEST_CODE (94); the result Intent
 * carries the chosen files' paths as the ArrayList<String> extra EXTRA_PATHS ("paths").
 * The gallery is the stand-ins' one picker activity, com.luck.picture.lib.PictureSelectorActivity
 * (see there for how a test or the start shell answers it).
 */
package com.xiaopo.flying.poiphoto;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelectorActivity;

public class PhotoPicker {
    public static final int REQUEST_CODE = 94;
    public static final String EXTRA_PATHS = PictureSelectorActivity.EXTRA_PATHS;

    private int maxCount = 9;

    public static PhotoPicker newInstance() {
        return new PhotoPicker();
    }

    public PhotoPicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public void pick(Activity activity) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MAX, maxCount);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
