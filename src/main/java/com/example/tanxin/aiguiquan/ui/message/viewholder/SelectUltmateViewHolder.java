/*
 * Binds an UltmateModel into a row with a title, creation date, a main picture loaded through
 * GlideUtils and an authentication badge.
 */
package com.example.tanxin.aiguiquan.ui.message.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.UltmateModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SelectUltmateViewHolder extends BaseViewHolder<UltmateModel> {

    private ImageView img_bgDetail,
            img_authentication;
    private TextView tv_title,
            tv_createDate;

    public SelectUltmateViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_selectrecruit_ultmate);
        img_bgDetail = $(R.id.img_bgDetail);
        img_authentication = $(R.id.img_authentication);
        tv_title = $(R.id.tv_title);
        tv_createDate = $(R.id.tv_createDate);
    }

    @Override
    public void setData(UltmateModel data) {
        super.setData(data);
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        tv_title.setText(data.getRecuitTitle());
        // getMainPicture is turned into a URL by TextUtils.getImgUrl and handed, with the holder's
        // context, to GlideUtils, which loads it into img_bgDetail.
        GlideUtils.getInstance().loadImageView(getContext(), TextUtils.getImgUrl(data.getMainPicture()),img_bgDetail, R.mipmap.ic_head_load_detail);
        // The badge is shown only when authentication equals "1"; other values, and ones
        // TextUtils.isNull rejects, hide it, so a recycled row drops an old badge.
        if(!TextUtils.isNull(data.getAuthentication())){
            img_authentication.setVisibility(data.getAuthentication().equals("1")?View.VISIBLE:View.GONE);
        }else{
            img_authentication.setVisibility(View.GONE);
        }
    }
}
