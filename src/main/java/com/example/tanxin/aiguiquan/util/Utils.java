package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

/**
 * 杂项工具
 */
public class Utils {

    /** 应用的缓存目录 (外部存储可用时用外部的), 拍照、裁剪与压缩的临时图片放在这里 */
    public static File cacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    /** 上传完成后清掉缓存目录里的临时文件 */
    public static void clearCacheDirFile(Context context) {
        if (context == null) {
            return;
        }
        delete(cacheDir(context), false);
    }

    /** 屏幕宽度 (px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 收起 editText 弹出的软键盘 */
    public static void hideKey(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private static void delete(File dir, boolean self) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file, true);
            }
        }
        if (self) {
            dir.delete();
        }
    }
}
