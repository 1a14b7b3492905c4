/*
 * Binds a RecruitModel into a row that shows the title, salary type, job type, creation date, sex
 * requirement, employment kind and a certification icon. Coded fields become fixed Chinese labels
 * through switch statements.
 */
package com.example.tanxin.aiguiquan.ui.message.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.RecruitModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SelectRecruitViewHolder extends BaseViewHolder<RecruitModel> {

    private ImageView img_authentication;
    private TextView tv_notificationTitle,
            tv_salaryType,
            tv_typeName,
            tv_sex,
            tv_fullTime,
            tv_createDate;

    public SelectRecruitViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_selectrecruit);
        img_authentication = $(R.id.img_authentication);
        tv_notificationTitle = $(R.id.tv_notificationTitle);
        tv_salaryType = $(R.id.tv_salaryType);
        tv_typeName = $(R.id.tv_typeName);
        tv_sex = $(R.id.tv_sex);
        tv_fullTime = $(R.id.tv_fullTime);
        tv_createDate = $(R.id.tv_createDate);
    }

    @Override
    public void setData(RecruitModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getRecuitTitle());
        // Salary type and job type are shown as given, with no label prefix, unlike the notice
        // holder.
        tv_salaryType.setText(data.getSalaryType());
        tv_typeName.setText(data.getTypeName());
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        // Sex codes: "0" female, "1" male, "2" not restricted; any other code leaves tv_sex
        // unchanged.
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
        // fullTime is an int: 0 shows full-time/part-time, 1 full-time and 2 part-time; other
        // values leave tv_fullTime unchanged.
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
        // The value "1" sets the certified-firm image; any other value, null included, the layout's
        // ic_attest_no.
        img_authentication.setImageResource("1".equals(data.getAuthentication()) ? R.mipmap.ic_attest_firm : R.mipmap.ic_attest_no);
    }
}
