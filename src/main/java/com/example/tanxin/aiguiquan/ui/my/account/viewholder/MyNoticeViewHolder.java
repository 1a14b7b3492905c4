/*
 * Binds one InfoMessageBean to a notice row, showing its title, content and creation date.
 */
package com.example.tanxin.aiguiquan.ui.my.account.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.MyNoticeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MyNoticeViewHolder extends BaseViewHolder<MyNoticeModel.DataBean.InfoMessageBean> {

    TextView tv_date;
    TextView tv_title;
    TextView tv_context;

    public MyNoticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_mynotice);
        tv_date = $(R.id.tv_date);
        tv_title = $(R.id.tv_title);
        tv_context = $(R.id.tv_context);
    }

    @Override
    public void setData(MyNoticeModel.DataBean.InfoMessageBean data) {
        super.setData(data);
        // The raw creation date is converted by DateUtils.getTimeStamp to a timestamp, which
        // DateUtils.getDate then formats into the text the date view shows.
        tv_date.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        tv_title.setText(data.getMessageTitle());
        tv_context.setText(data.getMessageContent());
    }
}
