/*
 * Glide transformation that stamps an image, decoded from a Base64 string, onto the bottom-right
 * corner of each loaded bitmap over a filled colored strip. transform hands the bitmap to addTime,
 * which decodes the string with stringtoBitmap and draws onto the bitmap, and getId folds the
 * string into the cache id.
 */
package com.example.tanxin.aiguiquan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class TimeTransformation extends BitmapTransformation {

    /**
     * Holds Base64-encoded image data, not plain text.
     */
    private String time;
    private Context context;

    public TimeTransformation(Context context, String time) {
        super(context);
        this.time = time;
        this.context = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return addTime(toTransform);
    }

    @Override
    public String getId() {
        // Including the string gives each distinct stamp its own cache entry.
        return "com.example.tanxin.aiguiquan.widget.TimeTransformation" + time;
    }


    private Bitmap addTime(Bitmap oldbitmap) {

        // Drawing happens directly on the incoming bitmap, which must therefore be mutable.
        int pic_w = oldbitmap.getWidth();
        int pic_h = oldbitmap.getHeight();
        Bitmap timeBitmap = stringtoBitmap(time);
        Paint paint = new Paint();

        paint.setColor(Color.parseColor("#469de6"));
        paint.setStyle(Paint.Style.FILL);

        // If decoding fails, the bitmap is returned untouched.
        if (timeBitmap == null) {
            return oldbitmap;
        }

        int tb_w = timeBitmap.getWidth();
        int tb_h = timeBitmap.getHeight();

        // 创建操作图片用的canvas
        Canvas canvas = new Canvas(oldbitmap);

        // 画图
        canvas.drawBitmap(oldbitmap, 0, 0, null);
        // The strip matches the stamp's height and is 18 px wider, flush with the bottom-right
        // corner; e.g. a 400x300 bitmap with a 100x30 stamp gives a strip from (282,270) to
        // (400,300), and the stamp drawn at x 291 leaves 9 px on each side.
        canvas.drawRect(pic_w - tb_w - 18, pic_h - tb_h, pic_w, pic_h, paint);
        canvas.drawBitmap(timeBitmap, pic_w - tb_w - 9, pic_h - tb_h, null);

        return oldbitmap;
    }

    public static Bitmap stringtoBitmap(String string) {
        //将Base64字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Any exception, such as invalid Base64 or a null string, is caught and yields null,
            // and bytes that do not form an image also give null.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
