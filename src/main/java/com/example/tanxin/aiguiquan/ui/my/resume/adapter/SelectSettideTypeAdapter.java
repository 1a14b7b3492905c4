/*
 * Drives a tag picker built on one list. Items of type 3 are the chosen tags, kept as a run at the
 * start; items of type 4 are candidate tags; type 2 rows use a separate layout. Tapping a
 * candidate calls addItem, which inserts a new type-3 item at the end of the chosen run. Tapping a
 * chosen tag removes it, and getMyType reads the chosen names back.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.ui.notice.model.Type;
import com.example.tanxin.aiguiquan.util.ToastUtil;

import java.util.List;

public class SelectSettideTypeAdapter extends BaseMultiItemQuickAdapter<Type, BaseViewHolder> {

    public SelectSettideTypeAdapter(List<Type> data) {
        super(data);
        // Type 2 has no case in convert, so its layout is shown without any binding.
        addItemType(3, R.layout.item_channel);
        addItemType(2, R.layout.item_type_xian);
        addItemType(4, R.layout.item_channel);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Type item) {
        switch (helper.getItemViewType()) {
            case 3:
                helper.setVisible(R.id.ivDelete, false);
                helper.setText(R.id.tvChannel, item.getData().getTypeName())
                        .setOnClickListener(R.id.tvChannel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the item at the holder's current adapter position, then
                                // redraws the whole list rather than animating a single removal.
                                getData().remove(helper.getAdapterPosition());
                                notifyDataSetChanged();
                            }
                        });
                break;
            case 4:
                helper.setVisible(R.id.ivDelete, false);
                helper.setText(R.id.tvChannel, item.getData().getTypeName())
                        .setOnClickListener(R.id.tvChannel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addItem(item.getData().getTypeName());
                            }
                        });
                break;
        }
    }

    // Counts the selected tags at the head of the list
    public int getMPosition() {
        int mPosition = 0;
        for (int i = 0; i < mData.size(); i++) {
            // Tests the item at the running count, not at i, so counting stops at the first item
            // that is not type 3. Types 3,3,2,4 give 2.
            if (3 == mData.get(mPosition).getItemType()) {
                mPosition++;
            }
        }
        return mPosition;
    }

    /**
     * Joins the chosen tag names, each followed by a comma. A and B give "A,B,", and no chosen
     * tags give an empty string.
     */
    public String getMyType() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mData.size(); i++) {
            if (3 == mData.get(i).getItemType()) {
                sb.append(mData.get(i).getData().getTypeName()).append(",");
            }
        }
        return sb.toString();
    }

    private boolean isContain(String content) {
        for (int i = 0; i < mData.size(); i++) {
            // Only chosen tags are compared, so a candidate with the same name does not count as a
            // duplicate.
            if (3 == mData.get(i).getItemType() && mData.get(i).getData().getTypeName().equals(content)) {
                return true;
            }
        }
        return false;
    }

    public void addItem(String content) {
        List<Type> mItemList = getData();
        // The limit check runs before the duplicate check, so at five tags the limit message shows
        // even for a repeat.
        if (getMPosition() >= 5) {
            ToastUtil.showErrorToast(mContext, "最多只能存在5个标签");
        } else if (isContain(content)) {
            ToastUtil.showErrorToast(mContext, "您已经选择过此标签了");
        } else {
            // The new tag goes at the current count, right after the last chosen one, with the
            // fixed id 999.
            mItemList.add(getMPosition(), new Type(3, new AllClassifyModel.DataBean(999, content)));
            notifyDataSetChanged();
        }
    }
}
