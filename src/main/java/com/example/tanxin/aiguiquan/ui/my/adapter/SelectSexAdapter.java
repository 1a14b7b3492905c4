/*
 * Shows a list of MessageEvent entries in the item_selectsex layout, where each row displays only
 * the entry's message field in tv_content.
 */
package com.example.tanxin.aiguiquan.ui.my.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.MessageEvent;

import java.util.List;

public class SelectSexAdapter extends BaseQuickAdapter<MessageEvent,BaseViewHolder> {

    public SelectSexAdapter(@Nullable List<MessageEvent> data) {
        super(R.layout.item_selectsex, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEvent item) {
        helper.setText(R.id.tv_content,item.message);
    }
}
