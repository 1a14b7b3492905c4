/*
 * Draws one line of text onto a copy of a bitmap, anchored at its bottom-right corner, with text
 * size and padding given in dp and converted with the screen density.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 在图片上写字 (相册缩略图右下角的上传日期)
 */
public class ImageUtil {

    /**
     * 文字画在图片右下角, 返回一张新图.
     *
     * @param size          字号 (dp)
     * @param paddingRight  距右边 (dp)
     * @param paddingBottom 距下边 (dp)
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                               int paddingRight, int paddingBottom) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * density);
        Rect bounds = new Rect();
        // The measured text width is used to place the string so that its right edge sits
        // paddingRight dp from the image edge.
        paint.getTextBounds(text, 0, text.length(), bounds);
        // getConfig can return null for some bitmap formats, and copy needs a config, so ARGB_8888
        // is used then; the source bitmap is never drawn on.
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap out = bitmap.copy(config, true);
        Canvas canvas = new Canvas(out);
        // The y value is the text baseline, so descenders may reach below it; e.g. a 1000 px wide
        // image at density 2 with 100 px of text and paddingRight 8 gives x = 1000 - 100 - 16 =
        // 884.
        canvas.drawText(text, out.getWidth() - bounds.width() - paddingRight * density,
                out.getHeight() - paddingBottom * density, paint);
        return out;
    }
}
