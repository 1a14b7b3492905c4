/*
 * Shows each AllClassifyModel category as an item_more row, with the category's type name placed
 * in tv_sort.
 */
package com.example.tanxin.aiguiquan.ui.notice.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;

import java.util.List;

public class MoreAdapter extends BaseQuickAdapter<AllClassifyModel.DataBean, BaseViewHolder> {

    public MoreAdapter( @Nullable List<AllClassifyModel.DataBean> data) {
        super(R.layout.item_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllClassifyModel.DataBean item) {
        helper.setText(R.id.tv_sort,item.getTypeName());
    }
}
