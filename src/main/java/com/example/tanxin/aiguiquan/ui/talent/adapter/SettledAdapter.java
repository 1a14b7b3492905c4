/*
 * Lets the library's array adapter hold SettleinInfoBean rows. For every view type it creates a
 * SettledViewHolder, passing the parent ViewGroup to the holder, so all rows share one kind of
 * holder.
 */
package com.example.tanxin.aiguiquan.ui.talent.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.ui.talent.model.SettledModel;
import com.example.tanxin.aiguiquan.ui.talent.viewholder.SettledViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 入驻人才的两列瀑布流
 */
public class SettledAdapter extends RecyclerArrayAdapter<SettledModel.DataBean.SettleinInfoBean> {

    public SettledAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettledViewHolder(parent);
    }
}
