/*
 * Binds a MokaModel to a row: the top badge shows only when getGetTop() is "1" and is hidden when
 * it is null or anything else, and the head photo is loaded through Glide into the background
 * image.
 */
package com.example.tanxin.aiguiquan.ui.talent.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MokaViewHolder extends BaseViewHolder<MokaModel> {
    private ImageView img_top;
    private ImageView img_bgDetail;

    public MokaViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_moka);
        img_top = $(R.id.img_top);
        img_bgDetail = $(R.id.img_bgDetail);
    }

    @Override
    public void setData(MokaModel data) {
        super.setData(data);
        if (!TextUtils.isNull(data.getGetTop())) {
            img_top.setVisibility(data.getGetTop().equals("1") ? View.VISIBLE : View.GONE);
        } else {
            img_top.setVisibility(View.GONE);
        }
        // Glide caches both the source and the resized image on disk, shows a thumbnail at 10%
        // scale first, and fits the picture inside the view.
        Glide.with(getContext())
                .load(TextUtils.getImgUrl(data.getHeadPhoto()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .crossFade()
                .thumbnail(0.1f)
                .into(img_bgDetail);

    }


}
