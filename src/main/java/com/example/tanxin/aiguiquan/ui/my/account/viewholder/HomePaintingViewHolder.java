/*
 * Fills a row from an OutstandInfoBean: the obtain time goes through DateUtils.formatDate into the
 * time view, and the explain text is shown unchanged in the content view.
 */
package com.example.tanxin.aiguiquan.ui.my.account.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePaintingModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class HomePaintingViewHolder extends BaseViewHolder<MyHomePaintingModel.DataBean.OutstandInfoBean> {

    private TextView tv_time;
    private TextView tv_context;

    public HomePaintingViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_paintings);
        tv_time = $(R.id.tv_time);
        tv_context = $(R.id.tv_context);
    }

    @Override
    public void setData(MyHomePaintingModel.DataBean.OutstandInfoBean data) {
        super.setData(data);
        // Set on every bind because recycled rows reuse these views and must show the current
        // item's date.
        tv_time.setText(DateUtils.formatDate(data.getObtainTime()));
        tv_context.setText(data.getExplain());
    }

}
