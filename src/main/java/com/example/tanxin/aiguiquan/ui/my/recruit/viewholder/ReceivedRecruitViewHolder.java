/*
 * Binds one received application record to a row of the item_recruit_receive layout. The
 * constructor looks up the eight child views once, and setData fills them from the record's
 * notification title, its resume fields and its send time. It is the row type for a list built on
 * the easyrecyclerview BaseViewHolder, which calls setData for each item it shows.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.ReceivedRecruitModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 我收到的投递
 */

public class ReceivedRecruitViewHolder extends BaseViewHolder<ReceivedRecruitModel.DataBean.SendInfoBean> {
    TextView tv_title;
    TextView tv_name;
    TextView tv_loaction;
    TextView tv_typeName;
    TextView tv_fulltime;
    TextView tv_time;
    ImageView img_head;
    ImageView img_sex;

    public ReceivedRecruitViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_recruit_receive);
        tv_title = $(R.id.tv_title);
        tv_name = $(R.id.tv_name);
        tv_loaction = $(R.id.tv_loaction);
        tv_typeName = $(R.id.tv_typeName);
        tv_fulltime = $(R.id.tv_fulltime);
        tv_time = $(R.id.tv_time);
        img_head = $(R.id.img_head);
        img_sex = $(R.id.img_sex);
    }

    @Override
    public void setData(ReceivedRecruitModel.DataBean.SendInfoBean data) {
        super.setData(data);
        tv_title.setText("投递职位:"+data.getNotifi().getNotificationTitle());
        tv_name.setText(data.getResume().getName());
        tv_typeName.setText(data.getResume().getOccClass().getTypeName());
        tv_time.setText(DateUtils.getDate(data.getSendTime()));
        // Only fullTime values 0, 1 and 2 set a label. Any other value leaves tv_fulltime as it
        // was, so a reused row keeps the text from the item it showed before.
        switch (data.getResume().getFullTime()){
            case 0:
                tv_fulltime.setText("全职/兼职");
                break;
            case 1:
                tv_fulltime.setText("全职");
                break;
            case 2:
                tv_fulltime.setText("兼职");
                break;
        }
        tv_loaction.setText(data.getResume().getProvinceName());
        GlideUtils.getInstance().loadCricleImage(getContext(), TextUtils.getImgUrl(data.getResume().getHeadPhoto()),img_head);
        // A sex value of 0 picks ic_sex_nv, and every other value picks ic_sex_nan.
        img_sex.setImageResource(data.getResume().getSex()==0?R.mipmap.ic_sex_nv:R.mipmap.ic_sex_nan);
    }
}
