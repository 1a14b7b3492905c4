/*
 * Lists plain strings, one per row, binding each to the tv_content text view of the shared
 * item_selectsex row layout; the data list goes straight to BaseQuickAdapter.
 */
package com.example.tanxin.aiguiquan.ui.message.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;

import java.util.List;

/**
 * 交换联系方式时可选的我的联系方式 (电话, 微信, QQ 或邮箱), 一行一个
 */
public class ExChangeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ExChangeAdapter(@Nullable List<String> data) {
        super(R.layout.item_selectsex, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }
}
