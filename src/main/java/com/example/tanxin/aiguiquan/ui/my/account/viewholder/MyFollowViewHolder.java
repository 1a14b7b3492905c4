/*
 * Binds one followed member to a row: the avatar path is rewritten by TextUtils.repalaceImgUrl,
 * prefixed with a fixed host and loaded as a circular image through GlideUtils, and the nickname
 * goes into the name view.
 */
package com.example.tanxin.aiguiquan.ui.my.account.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyFollow;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MyFollowViewHolder extends BaseViewHolder<MyFollow.DataBean.FocusInfoBean> {

    private ImageView img_head;
    private TextView tv_name;

    public MyFollowViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_myfollow);
        img_head = $(R.id.img_head);
        tv_name = $(R.id.tv_name);
    }

    @Override
    public void setData(MyFollow.DataBean.FocusInfoBean data) {
        super.setData(data);
        // Both the avatar and the name are read from the nested member object, not from the bean
        // itself.
        String url = "http://www.app-host.example" + TextUtils.repalaceImgUrl(data.getMember().getHeadImg());
        GlideUtils.getInstance().loadCricleImage(getContext(), url, img_head);
        tv_name.setText(data.getMember().getNickName());
    }
}
