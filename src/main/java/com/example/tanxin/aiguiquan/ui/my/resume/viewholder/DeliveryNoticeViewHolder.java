/*
 * Binds a DeliveryNoticeModel into a list row showing a title, a labelled type name, the send
 * date, an activity time range and a sex label. All five views are found once in the constructor
 * and filled again on every setData call.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryNoticeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.Locale;

public class DeliveryNoticeViewHolder extends BaseViewHolder<DeliveryNoticeModel> {
    private TextView tv_notificationTitle;
    private TextView tv_time;
    private TextView tv_sex;
    private TextView tv_typeName;
    private TextView tv_createDate;

    public DeliveryNoticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_deliverynotice);
        tv_notificationTitle = $(R.id.tv_notificationTitle);
        tv_time = $(R.id.tv_time);
        tv_sex = $(R.id.tv_sex);
        tv_typeName = $(R.id.tv_typeName);
        tv_createDate = $(R.id.tv_createDate);
    }

    @Override
    public void setData(DeliveryNoticeModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getNotificationTitle());
        tv_typeName.setText(String.format(Locale.CHINA, "职位 : %s", data.getTypeName()));
        tv_createDate.setText(DateUtils.getDate(data.getSendTime()));
        // The range comes from two separate DateUtils.formatDate calls joined by " - " after the
        // label, for example an opening and a closing date give "start - end".
        tv_time.setText("活动时间 : "+DateUtils.formatDate(data.getOpeningDate()) + " - " + DateUtils.formatDate(data.getClosingDate()));

        // A string switch compares with equals, so only "0", "1" or "2" set a label and any other
        // code keeps the recycled row's text. The code must not be null, because a switch on a
        // null String throws.
        switch (data.getSex()) {
            case "0":
                tv_sex.setText("性别 : 女");
                break;
            case "1":
                tv_sex.setText("性别 : 男");
                break;
            case "2":
                tv_sex.setText("性别 : 不限");
                break;
        }

    }
}
