/*
 * Binds a RecruitModel into the item_homelist row. setData writes the title, salary text and type
 * name as given, formats the browse and send counters with a suffix and turns the creation date
 * string into display text. It then maps the full-time and sex codes to labels and finally sets
 * the top and authentication badges from their flags.
 */
package com.example.tanxin.aiguiquan.ui.notice.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.notice.model.RecruitModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.Locale;

public class RecruitViewHolder extends BaseViewHolder<RecruitModel> {
    TextView tv_notificationTitle = $(R.id.tv_notificationTitle);
    TextView tv_salaryType = $(R.id.tv_salaryType);
    TextView tv_typeName = $(R.id.tv_typeName);
    TextView tv_sex = $(R.id.tv_sex);
    TextView tv_fullTime = $(R.id.tv_fullTime);
    TextView tv_browseNum = $(R.id.tv_browseNum);
    TextView tv_sendNum = $(R.id.tv_sendNum);
    TextView tv_createDate = $(R.id.tv_createDate);
    ImageView img_getTop = $(R.id.img_getTop);
    ImageView img_authentication = $(R.id.img_authentication);
    public RecruitViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_homelist);
    }

    @Override
    public void setData(RecruitModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getRecuitTitle());
        tv_salaryType.setText(data.getSalaryType());
        tv_typeName.setText(data.getTypeName());
        // %d prints the integer without grouping, so 1200 views show as "1200浏览".
        tv_browseNum.setText(String.format(Locale.CHINA, "%d浏览", data.getBrowseNum()));
        tv_sendNum.setText(String.format(Locale.CANADA, "%d投递", data.getSendNum()));
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        // The integer comparison chain uses the same 0/1/2 labels as CheckResumeViewHolder.
        if (data.getFullTime() == 0) {
            tv_fullTime.setText("全职/兼职");
        } else if (data.getFullTime() == 1) {
            tv_fullTime.setText("全职");
        } else if (data.getFullTime() == 2) {
            tv_fullTime.setText("兼职");
        }
        // String comparison: "0" shows 女, "1" shows 男 and "2" shows 性别不限. The last label differs
        // from the "性别 : 不限" text in NoticeViewHolder.
        if (data.getSex().equals("0")) {
            tv_sex.setText("女");
        } else if (data.getSex().equals("1")) {
            tv_sex.setText("男");
        } else if (data.getSex().equals("2")) {
            tv_sex.setText("性别不限");
        }
        // isAll hides the top badge; otherwise only a getTop equal to "1" shows it.
        if (data.isAll()){
            img_getTop.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isNull(data.getGetTop())) {
                img_getTop.setVisibility(data.getGetTop().equals("1") ? View.VISIBLE : View.GONE);
            }else {
                img_getTop.setVisibility(View.GONE);
            }
        }

        // The authentication badge depends only on its own flag, not on isAll.
        if (!TextUtils.isNull(data.getAuthentication())) {
            img_authentication.setVisibility(data.getAuthentication().equals("1") ? View.VISIBLE : View.GONE);
        }else {
            img_authentication.setVisibility(View.GONE);
        }
    }
}
