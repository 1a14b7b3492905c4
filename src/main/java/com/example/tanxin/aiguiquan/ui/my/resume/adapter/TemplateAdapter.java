/*
 * Shows template previews, each with a title and an image scaled to screen width. A first Glide
 * load fetches the bitmap only to learn its aspect ratio. A second load of the same URL then draws
 * it at the computed size.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.resume.model.TemplateModel;
import com.example.tanxin.aiguiquan.util.Utils;

import java.util.List;

public class TemplateAdapter extends BaseQuickAdapter<TemplateModel, BaseViewHolder> {

    public TemplateAdapter(@Nullable List<TemplateModel> data) {
        super(R.layout.item_template, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TemplateModel item) {
        helper.setText(R.id.tv_title, item.getName());
        final ImageView img = helper.getView(R.id.img_content);
        // Tagging the view with its item lets the async callback detect that the recycled view now
        // belongs to another row.
        img.setTag(R.id.img_content, item);
        Glide.with(mContext).load(item.getImgMoka()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A stale result for a reused view is dropped, since drawing it would show the
                // wrong template.
                if (img.getTag(R.id.img_content) != item) {
                    return;
                }
                float proportion = (float) resource.getWidth() / resource.getHeight();
                int mWidth = Utils.getScreenWidth(mContext);
                // The height keeps the image's ratio at full screen width. A 500x1000 bitmap gives
                // a ratio of 0.5, so on a 1080-wide screen the height is 2160.
                int mHeitht = (int) (mWidth / proportion);
                Glide.with(mContext).load(item.getImgMoka())
                        .override(mWidth, mHeitht)
                        .into(img);
            }
        });
    }
}
