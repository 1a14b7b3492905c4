/*
 * Displays received items of two kinds, SendInfoBean entries and MokaModel entries, and picks a
 * view holder by each item's class. getViewType maps the item to a type constant, and
 * OnCreateViewHolder creates ReceivedRecruitViewHolder or ReceiveMokaViewHolder for it. This
 * adapter attaches no click listener to either holder.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.data.ReceivedRecruitModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.viewholder.ReceiveMokaViewHolder;
import com.example.tanxin.aiguiquan.ui.my.recruit.viewholder.ReceivedRecruitViewHolder;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class ReceivedRecruitAdapter extends RecyclerArrayAdapter<Object> {

    public static final int TYPE_INVALID         = 0;
    public static final int TYPE_RESUME          = 1;
    public static final int TYPE_MOKA            = 2;

    public ReceivedRecruitAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // For example, a MokaModel item yields TYPE_MOKA (2); an item of any other class, or null,
        // yields TYPE_INVALID (0).
        return getItem(position) instanceof ReceivedRecruitModel.DataBean.SendInfoBean ? TYPE_RESUME : getItem(position) instanceof MokaModel ? TYPE_MOKA :TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case TYPE_RESUME:
                viewHolder = new ReceivedRecruitViewHolder(parent);
                break;
            case TYPE_MOKA:
                viewHolder = new ReceiveMokaViewHolder(parent);
                break;
            // TYPE_INVALID lands here and throws, so every item must be one of the two classes;
            // the throw also lets viewHolder stay uninitialized above.
            default:
                throw new InvalidParameterException();
        }
        return viewHolder;
    }

}
