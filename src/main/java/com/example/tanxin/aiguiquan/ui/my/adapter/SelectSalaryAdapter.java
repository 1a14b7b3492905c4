/*
 * Lists salary options from the dictionary data. Each row shows the option's label in the
 * item_selectsex layout, which the sex picker list also uses.
 */
package com.example.tanxin.aiguiquan.ui.my.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.DickModel;

import java.util.List;

public class SelectSalaryAdapter extends BaseQuickAdapter<DickModel.DataBean.SalaryIdBean,BaseViewHolder> {

    public SelectSalaryAdapter(@Nullable List<DickModel.DataBean.SalaryIdBean> data) {
        super(R.layout.item_selectsex, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DickModel.DataBean.SalaryIdBean item) {
        helper.setText(R.id.tv_content,item.getLabel());
    }
}
