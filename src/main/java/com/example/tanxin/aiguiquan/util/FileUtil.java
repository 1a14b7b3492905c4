/*
 * Builds the path of a new .jpg, named by the current time in milliseconds, under a named
 * subfolder of the app's pictures directory, falling back to internal storage when external files
 * are unavailable.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 图库目录 (Pictures) 下 dir 文件夹里一个新的 jpg 文件, 以当前时间命名; 外部存储不可用时放在应用目录
     */
    public static File getNewFile(Context context, String dir) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (root == null) {
            root = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File folder = new File(root, dir);
        folder.mkdirs();
        // Only the path is returned; the file itself comes into being when a caller writes to it.
        return new File(folder, System.currentTimeMillis() + ".jpg");
    }
}
