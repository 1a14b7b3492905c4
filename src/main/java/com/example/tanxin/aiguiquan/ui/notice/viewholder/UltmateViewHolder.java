/*
 * Binds an UltmateModel into the item_home_ultmate row. It shows the creation date and title as
 * text, loads the main picture as a large background image and sets the top and authentication
 * badges. The badge logic here repeats that of the other notice holders.
 */
package com.example.tanxin.aiguiquan.ui.notice.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.notice.model.UltmateModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UltmateViewHolder extends BaseViewHolder<UltmateModel> {
    private ImageView img_bgDetail = $(R.id.img_bgDetail);
    private ImageView img_getTop = $(R.id.img_getTop);
    private ImageView img_authentication = $(R.id.img_authentication);
    private TextView tv_title = $(R.id.tv_title);
    private TextView tv_createDate = $(R.id.tv_createDate);

    public UltmateViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_ultmate);
    }

    @Override
    public void setData(UltmateModel data) {
        super.setData(data);
        // The date string is converted to a timestamp and then formatted for display, as in the
        // other holders.
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        tv_title.setText(data.getRecuitTitle());
        // The picture path goes through TextUtils.getImgUrl and is loaded by GlideUtils together
        // with the ic_head_load_detail resource.
        GlideUtils.getInstance().loadImageView(getContext(), TextUtils.getImgUrl(data.getMainPicture()), img_bgDetail, R.mipmap.ic_head_load_detail);
        // isAll overrides getTop. Otherwise only the exact string "1" shows the top badge.
        if (data.isAll()) {
            img_getTop.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isNull(data.getGetTop())) {
                img_getTop.setVisibility(data.getGetTop().equals("1") ? View.VISIBLE : View.GONE);
            } else {
                img_getTop.setVisibility(View.GONE);
            }
        }
        // The authentication badge does not depend on isAll and shows only for "1".
        if (!TextUtils.isNull(data.getAuthentication())) {
            img_authentication.setVisibility(data.getAuthentication().equals("1") ? View.VISIBLE : View.GONE);
        } else {
            img_authentication.setVisibility(View.GONE);
        }
    }
}
