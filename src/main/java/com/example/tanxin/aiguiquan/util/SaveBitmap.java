/*
 * Writes a bitmap as a lossless PNG named name.png into the directory from Utils.cacheDir, and
 * records that directory in the static PATH for later callers.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把 Bitmap 存成 PNG 文件: PATH/名称.png (PATH 为应用的缓存目录, 上传后由 Utils.clearCacheDirFile 清掉)
 */
public class SaveBitmap {

    public static String PATH = "";

    public static void saveMyBitmap(Context context, Bitmap bitmap, String name) {
        File dir = Utils.cacheDir(context);
        // PATH stays "" until the first save, so readers before that see an empty path.
        PATH = dir.getPath();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value of 100; an IOException is printed, and the caller is
            // not told that the file may be missing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
