/*
 * Binds a list of CodeModel items to the item_headimg row layout, where each row shows one image
 * and nothing else.
 */
package com.example.tanxin.aiguiquan.ui.my.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.CodeModel;

import java.util.List;

public class HeadimgAdapter extends BaseQuickAdapter<CodeModel,BaseViewHolder> {

    public HeadimgAdapter(@Nullable List<CodeModel> data) {
        super(R.layout.item_headimg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CodeModel item) {
        // The int returned by getError() is used directly as a drawable resource id for the img
        // view.
        helper.setImageResource(R.id.img, item.getError());

    }
}
