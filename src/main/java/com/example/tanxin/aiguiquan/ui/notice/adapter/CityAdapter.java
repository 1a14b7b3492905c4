/*
 * Binds the region picker's indexed list. The library asks for title rows (index letters) and
 * content rows (one province each), and both kinds use TextHolder. TextHolder treats the inflated
 * root view itself as the TextView, so no child lookup is done.
 */
package com.example.tanxin.aiguiquan.ui.notice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.AllProvinceModel;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 地区选择的列表: 索引字母行 + 省份行
 */
public class CityAdapter extends IndexableAdapter<AllProvinceModel.DataBean> {

    private final LayoutInflater inflater;

    public CityAdapter(Context context) {
        // The inflater is created once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // item_index_city and item_city must each have a TextView as their root. A wrapping layout
        // would throw ClassCastException in TextHolder.
        return new TextHolder(inflater.inflate(R.layout.item_index_city, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new TextHolder(inflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextHolder) holder).text.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, AllProvinceModel.DataBean entity) {
        ((TextHolder) holder).text.setText(entity.getZhName());
    }

    private static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View itemView) {
            super(itemView);
            // The cast assumes the whole row is a single TextView.
            text = (TextView) itemView;
        }
    }
}
