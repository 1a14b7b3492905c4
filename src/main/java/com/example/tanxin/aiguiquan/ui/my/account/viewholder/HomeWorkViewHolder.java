/*
 * Binds one ExperienceInfoBean to a row: the company name becomes the title, the details are shown
 * with HTML removed by ExpressionUtil.filterHtml, and a period line is built from the start and
 * end dates.
 */
package com.example.tanxin.aiguiquan.ui.my.account.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomeWorkModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class HomeWorkViewHolder extends BaseViewHolder<MyHomeWorkModel.DataBean.ExperienceInfoBean> {

    private TextView tv_time;
    private TextView tv_title;
    private TextView tv_work;

    public HomeWorkViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_work);
        tv_time = $(R.id.tv_time);
        tv_title = $(R.id.tv_title);
        tv_work = $(R.id.tv_work);
    }

    @Override
    public void setData(MyHomeWorkModel.DataBean.ExperienceInfoBean data) {
        super.setData(data);
        tv_title.setText(data.getCompanyName());
        tv_work.setText(ExpressionUtil.filterHtml(data.getDetails()));
        // Each date is first formatted by DateUtils.formatDate and then passed through stringToYM;
        // the two results are joined with a spaced hyphen into one range string.
        String startTime = DateUtils.stringToYM(DateUtils.formatDate(data.getStartDate()));
        String endTime = DateUtils.stringToYM(DateUtils.formatDate(data.getEndDate()));
        tv_time.setText(startTime + " - " + endTime);
    }

}
