/*
 * Binds one received MokaModel into a list row. setData sets the title text and loads the record's
 * head photo into the background image with Glide.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ReceiveMokaViewHolder extends BaseViewHolder<MokaModel> {
    private ImageView img_bgDetail = $(R.id.img_bgDetail);
    private TextView tv_title = $(R.id.tv_title);
    public ReceiveMokaViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_received_moka);
    }

    @Override
    public void setData(MokaModel data) {
        super.setData(data);
        tv_title.setText("投递职位:"+data.getGetTop());
        // Glide caches both the source and the transformed image on disk, crops the image to fill
        // the view and cross-fades it in. It first shows a thumbnail at one tenth of the full
        // size.
        Glide
                .with(getContext())
                .load(TextUtils.getImgUrl(data.getHeadPhoto()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .thumbnail(0.1f)
                .into(img_bgDetail);
    }
}
