/*
 * Binds each border option to a grid cell that shows a swatch image and its name label;
 * BaseQuickAdapter inflates item_color for every row and calls convert to fill it.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.resume.model.BorderModel;

import java.util.List;

public class BorderAdapter extends BaseQuickAdapter<BorderModel, BaseViewHolder> {

    public BorderAdapter(@Nullable List<BorderModel> data) {
        super(R.layout.item_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BorderModel item) {
        ImageView img = helper.getView(R.id.img);
        // The item named 自定义 carries a drawable resource id in its color field and is shown as a
        // background image. Every other item carries a color resource id, painted as a flat fill.
        if (item.getName().equals("自定义")) {
            img.setBackground(mContext.getResources().getDrawable(item.getColor()));
        } else {
            img.setBackgroundColor(mContext.getResources().getColor(item.getColor()));
        }
        helper.setText(R.id.tv, item.getName());
    }
}
