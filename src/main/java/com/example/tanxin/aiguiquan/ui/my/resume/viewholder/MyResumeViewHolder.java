/*
 * Binds a personal resume entry from MyResumeModel into a row of the user's resume list: title,
 * name, type name, head photo, a sex icon, a work-type label, a province and a creation date. As
 * in the card row, the delete, top and update buttons share one click listener. That listener
 * reports the resume id, the resume title and the current adapter position to the
 * OnRecruitClickListener, which must be set before any tap.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.MyResumeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.i.OnRecruitClickListener;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MyResumeViewHolder extends BaseViewHolder<MyResumeModel.DataBean.PersonalResumeInfoBean> {
    TextView tv_notificationTitle;
    TextView tv_name;
    TextView tv_loaction;
    TextView tv_typeName;
    TextView tv_fulltime;
    TextView tv_createDate;
    TextView tv_time;
    TextView tv_delete;
    TextView tv_top;
    TextView tv_update;
    ImageView img_head;
    ImageView img_sex;
    ImageView img_gettop;
    ImageView img_renzheng;
    OnRecruitClickListener onChildClickListener;

    /**
     * Looks up all fourteen views once, so setData only assigns content.
     */
    public MyResumeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_myresume);
        tv_notificationTitle = $(R.id.tv_notificationTitle);
        tv_name = $(R.id.tv_name);
        tv_loaction = $(R.id.tv_loaction);
        tv_typeName = $(R.id.tv_typeName);
        tv_fulltime = $(R.id.tv_fulltime);
        tv_createDate = $(R.id.tv_createDate);
        tv_time = $(R.id.tv_time);
        tv_delete = $(R.id.tv_delete);
        tv_top = $(R.id.tv_top);
        tv_update = $(R.id.tv_update);
        img_head = $(R.id.img_head);
        img_sex = $(R.id.img_sex);
        img_gettop = $(R.id.img_gettop);
        img_renzheng = $(R.id.img_renzheng);

    }

    @Override
    public void setData(final MyResumeModel.DataBean.PersonalResumeInfoBean data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getResumeTitle());
        tv_name.setText(data.getName());
        // getOccClass() must return a non-null object, because its type name is read directly.
        tv_typeName.setText(data.getOccClass().getTypeName());
        // The head photo path goes through TextUtils.getImgUrl, then the shared GlideUtils loader
        // puts it into img_head.
        GlideUtils.getInstance().loadCricleImage(getContext(), TextUtils.getImgUrl(data.getHeadPhoto()), img_head);
        // Sex is an int here, unlike the string codes in the delivery rows: 0 and 1 pick the two
        // icons, and any other value leaves whatever icon a recycled row set.
        switch (data.getSex()) {
            case 0:
                img_sex.setImageResource(R.mipmap.ic_sex_nv);
                break;
            case 1:
                img_sex.setImageResource(R.mipmap.ic_sex_nan);
                break;
        }
        // Uses the same work-type mapping as DeliveryRecruitViewHolder: 0 is both, 1 is full-time
        // and 2 is part-time, and other values keep the previous text.
        switch (data.getFullTime()) {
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
        tv_loaction.setText(data.getProvinceName());
        // The creation date arrives as a string, so DateUtils.getTimeStamp turns it into a
        // timestamp first, and then DateUtils.getDate formats it like the send times in the
        // delivery rows.
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the card row, which sends a fixed label, this passes the resume's own
                // title, taken from the data captured at bind time.
                if (v == tv_delete) onChildClickListener.onDeleteClick("" + data.getResumeId(), data.getResumeTitle(), getAdapterPosition());
                else if (v == tv_top) onChildClickListener.onTopClick("" + data.getResumeId(), data.getResumeTitle(), getAdapterPosition());
                else onChildClickListener.onUpdateClick("" + data.getResumeId(), data.getResumeTitle(), getAdapterPosition());
            }
        };
        tv_delete.setOnClickListener(click);
        tv_top.setOnClickListener(click);
        tv_update.setOnClickListener(click);
    }

    /**
     * Stores the callback that the row's buttons call.
     */
    public void setOnChildClickListener(OnRecruitClickListener listener) {
        this.onChildClickListener = listener;
    }
}
