/*
 * Binds a NoticeModel into the item_home_notice row. setData fills in the title, the type name
 * with a "职位 : " prefix, the formatted creation date and an activity period built from the opening
 * and closing dates. It then maps the sex code to a label and sets the top and authentication
 * badges from their "1" flags.
 */
package com.example.tanxin.aiguiquan.ui.notice.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.notice.model.NoticeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.Locale;

public class NoticeViewHolder extends BaseViewHolder<NoticeModel> {

    private TextView tv_notificationTitle = $(R.id.tv_notificationTitle);
    private TextView tv_createDate = $(R.id.tv_createDate);
    private TextView tv_time = $(R.id.tv_time);
    private TextView tv_sex = $(R.id.tv_sex);
    private TextView tv_typeName = $(R.id.tv_typeName);
    private ImageView img_getTop = $(R.id.img_getTop);
    private ImageView img_authentication = $(R.id.img_authentication);


    public NoticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_notice);
    }

    @Override
    public void setData(NoticeModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getRecuitTitle());
        // The type name is placed after the fixed label, so "司机" becomes "职位 : 司机".
        tv_typeName.setText(String.format(Locale.CHINA, "职位 : %s", data.getTypeName()));
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        // Both long dates go through DateUtils.formatDate and are joined as "活动时间 : start - end".
        tv_time.setText("活动时间 : "+DateUtils.formatDate(data.getOpeningDate()) + " - " + DateUtils.formatDate(data.getClosingDate()));
        // The code is compared as a string: "0" gives 女, "1" gives 男 and "2" gives 不限.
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
        // isAll hides the top badge; otherwise only a getTop of exactly "1" shows it.
        if (data.isAll()){
            img_getTop.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isNull(data.getGetTop())) {
                img_getTop.setVisibility(data.getGetTop().equals("1") ? View.VISIBLE : View.GONE);
            }else {
                img_getTop.setVisibility(View.GONE);
            }
        }
        // The authentication badge depends on its own flag alone and is visible only for "1".
        if (!TextUtils.isNull(data.getAuthentication())) {
            img_authentication.setVisibility(data.getAuthentication().equals("1") ? View.VISIBLE : View.GONE);
        }else {
            img_authentication.setVisibility(View.GONE);
        }
    }
}
