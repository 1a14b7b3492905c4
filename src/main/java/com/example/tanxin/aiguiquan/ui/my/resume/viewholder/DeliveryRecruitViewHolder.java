/*
 * Binds a DeliveryRecruitModel into a recruitment list row, setting the title, the type name, a
 * work-type label, a sex label and the send date. The work type arrives as an int and the sex as a
 * string, and a switch maps each one to fixed text.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryRecruitModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class DeliveryRecruitViewHolder extends BaseViewHolder<DeliveryRecruitModel> {
    TextView tv_notificationTitle;
    TextView tv_typeName;
    TextView tv_sex;
    TextView tv_fullTime;
    TextView tv_createDate;

    public DeliveryRecruitViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_deliveryrecord);
        // ButterKnife binds against the parent group passed in, while the fields below are looked
        // up from the row itself with $.
        ButterKnife.bind(this, parent);
        tv_notificationTitle = $(R.id.tv_notificationTitle);
        tv_typeName = $(R.id.tv_typeName);
        tv_sex = $(R.id.tv_sex);
        tv_fullTime = $(R.id.tv_fullTime);
        tv_createDate = $(R.id.tv_createDate);
    }

    @Override
    public void setData(DeliveryRecruitModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getNotificationTitle());
        tv_typeName.setText(data.getTypeName());
        // Maps 0 to full-time or part-time, 1 to full-time and 2 to part-time; any other value
        // leaves the text the recycled row already had.
        switch (data.getFullTime()) {
            case 0:
                tv_fullTime.setText("全职/兼职");
                break;
            case 1:
                tv_fullTime.setText("全职");
                break;
            case 2:
                tv_fullTime.setText("兼职");
                break;
        }
        // Uses the same string codes as the notice row, but with no label prefix; "2" shows the
        // unrestricted text, and a null code would throw in the switch.
        switch (data.getSex()) {
            case "0":
                tv_sex.setText("女");
                break;
            case "1":
                tv_sex.setText("男");
                break;
            case "2":
                tv_sex.setText("性别不限");
                break;
        }
        tv_createDate.setText(DateUtils.getDate(data.getSendTime()));
    }
}
