/*
 * Loads network or resource images into ImageViews with Glide, either as-is, with a placeholder,
 * cropped to a circle, darkened by a colour filter, or scaled down for a blurred look. One shared
 * instance is exposed, and the circle variants pass each decoded bitmap through the nested
 * CircleTransform.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 加载图片
 */
public class GlideUtils {

    /**
     * Eagerly created shared instance; the class holds no fields of its own, so the instance only
     * serves as a call target.
     */
    private static final GlideUtils instance = new GlideUtils();

    public static GlideUtils getInstance() {
        return instance;
    }

    public void loadImageView(Context context, String url, ImageView imageView) {
        // DiskCacheStrategy.ALL keeps both the original download and the resized result on disk.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public void loadImageView(Context context, String url, ImageView imageView, int placeholder) {
        // The same resource is shown while loading and when loading fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** 圆形图片 */
    public void loadCricleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    /** 圆形本地图片 */
    public void loadCricleI0mage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).transform(new CircleTransform(context)).into(imageView);
    }

    /** 加一层灰色滤镜, 作背景 */
    public void loadColorFilterImageView(Context context, String url, ImageView imageView) {
        // The filter is set on the view itself, so it also darkens any later image loaded into the
        // same ImageView.
        imageView.setColorFilter(Color.parseColor("#66000000"), PorterDuff.Mode.SRC_ATOP);
        loadImageView(context, url, imageView);
    }

    /** 模糊背景: 缩小后放大 */
    public void loadBurlImageView(Context context, String url, ImageView imageView) {
        // Decoding at only 24x24 pixels and letting the view scale it up gives the soft, blurred
        // appearance.
        Glide.with(context).load(url).asBitmap().override(24, 24).into(imageView);
    }

    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Crops to the largest centred square; e.g. a 400x300 source gives size 300, taken
            // from x offset 50 and y offset 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size), BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // Filling a circle with the clamped square as shader leaves the corners of the
            // ARGB_8888 result transparent.
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so it must differ from the ids of other
            // transformations.
            return "circle";
        }
    }
}
