/*
 * Small helpers for finding and emptying the app's cache directory, drawing a detached view into a
 * bitmap, joining two bitmaps side by side, reading the screen width and hiding the soft keyboard.
 * clearCacheDirFile empties the same directory that cacheDir returns.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

/**
 * 杂项工具
 */
public class Utils {

    /** 应用的缓存目录 (外部存储可用时用外部的), 拍照、裁剪与压缩的临时图片放在这里 */
    public static File cacheDir(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The mkdirs result is ignored; the call only makes sure the directory exists before
        // callers write into it.
        dir.mkdirs();
        return dir;
    }

    /**
     * 把 (未显示的) view 画成 bitmap: 宽按内容, 高按它的 LayoutParams (模卡资料面板)
     */
    public static Bitmap convertViewToBitmap(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only a positive fixed size is
        // measured EXACTLY. Any other value, or no LayoutParams at all, lets the view take its
        // content size.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec = lp != null && lp.width > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // Clamped to at least 1, because Bitmap.createBitmap throws for a zero width or height,
        // which an empty view would give.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 两张图左右拼成一张: left 在左, right 在右, 高取两者较高的, 空处填白
     */
    public static Bitmap spliceBitmaps(Bitmap left, Bitmap right) {
        int width = left.getWidth() + right.getWidth();
        // Example: a 100x200 left image and a 150x300 right image give a 250x300 result, and the
        // 100 rows under the left image stay white.
        int height = Math.max(left.getHeight(), right.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(left, 0, 0, null);
        canvas.drawBitmap(right, left.getWidth(), 0, null);
        return result;
    }

    /** 上传完成后清掉缓存目录里的临时文件 */
    public static void clearCacheDirFile(Context context) {
        if (context == null) {
            return;
        }
        // Passing false keeps the cache directory itself and deletes only what is inside it.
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

    /**
     * Deletes depth first, and deletes dir itself only when self is true. listFiles returns null
     * for a plain file, so a file goes straight to its own delete.
     */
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
