/*
 * Binds a DeliveryUrlmateModel into a list row with a background image, a title and a date.
 * setData turns the stored picture path into a URL and hands it to the shared GlideUtils loader,
 * then fills the two text views.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryUrlmateModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class DeliveryUrlmateViewHolder extends BaseViewHolder<DeliveryUrlmateModel> {
    private TextView tv_title;
    private TextView tv_createDate;
    private ImageView img_bgDetail;

    public DeliveryUrlmateViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_deliveryultmate);
        tv_title = $(R.id.tv_title);
        tv_createDate = $(R.id.tv_createDate);
        img_bgDetail = $(R.id.img_bgDetail);
    }

    @Override
    public void setData(DeliveryUrlmateModel data) {
        super.setData(data);
        // TextUtils.getImgUrl converts the stored picture path before the shared GlideUtils
        // instance loads it into img_bgDetail, with a mipmap resource as the last argument.
        GlideUtils.getInstance().loadImageView(getContext(), TextUtils.getImgUrl(data.getMainPicture()), img_bgDetail, R.mipmap.ic_head_load_detail);
        tv_title.setText(data.getNotificationTitle());
        tv_createDate.setText(DateUtils.getDate(data.getSendTime()));
    }
}
