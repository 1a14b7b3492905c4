/*
 * Binds a NoticeModel into a row that shows the title, position type, creation date, activity
 * period from opening to closing date, sex requirement and an authentication badge.
 */
package com.example.tanxin.aiguiquan.ui.message.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.NoticeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.Locale;

public class SelectNoticeViewHolder extends BaseViewHolder<NoticeModel> {

    private TextView tv_notificationTitle,
                    tv_createDate,
                    tv_time,
                    tv_sex,
                    tv_typeName;
    private ImageView img_authentication;

    public SelectNoticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_selectrecruit_notice);
        tv_notificationTitle = $(R.id.tv_notificationTitle);
        tv_createDate = $(R.id.tv_createDate);
        tv_time = $(R.id.tv_time);
        tv_sex = $(R.id.tv_sex);
        tv_typeName = $(R.id.tv_typeName);
        img_authentication = $(R.id.img_authentication);
    }

    @Override
    public void setData(NoticeModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getRecuitTitle());
        // Labels are Chinese prefixes formatted with Locale.CHINA; the period is the two dates
        // from DateUtils.formatDate joined by " - ".
        tv_typeName.setText(String.format(Locale.CHINA,"职位 : %s",data.getTypeName()));
        // createDate goes through DateUtils.getTimeStamp and then DateUtils.getDate to produce the
        // shown date text.
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        tv_time.setText("活动时间 : " + DateUtils.formatDate(data.getOpeningDate())
                                        + " - " + DateUtils.formatDate(data.getClosingDate()));
        // Sex codes map "0" to female, "1" to male and "2" to unrestricted; any other code leaves
        // tv_sex unchanged.
        switch (data.getSex()){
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
        // The badge is visible only for authentication "1"; other values, and ones
        // TextUtils.isNull rejects, hide it.
        if(!TextUtils.isNull(data.getAuthentication())){
            img_authentication.setVisibility(data.getAuthentication().equals("1")?View.VISIBLE:View.GONE);
        }else{
            img_authentication.setVisibility(View.GONE);
        }
    }
}
