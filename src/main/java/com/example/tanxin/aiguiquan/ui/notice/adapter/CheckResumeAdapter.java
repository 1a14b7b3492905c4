/*
 * Feeds a mixed list of resume entries and MokaModel items into an EasyRecyclerView adapter,
 * choosing the row layout by each item's runtime class. getViewType maps the class to a type code,
 * and OnCreateViewHolder turns that code into a CheckResumeViewHolder or a MokaViewHolder. An item
 * of any other class gets TYPE_INVALID, and creating a holder for it throws
 * InvalidParameterException.
 */
package com.example.tanxin.aiguiquan.ui.notice.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.data.MyResumeModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.example.tanxin.aiguiquan.ui.notice.viewholder.CheckResumeViewHolder;
import com.example.tanxin.aiguiquan.ui.talent.viewholder.MokaViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class CheckResumeAdapter extends RecyclerArrayAdapter<Object> {

    public CheckResumeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        if (getItem(position) instanceof MyResumeModel.DataBean.PersonalResumeInfoBean)
            return TYPE_RESUME;
        else  if (getItem(position) instanceof MokaModel)
            return TYPE_MOKA;
        else
            return TYPE_INVALID;
    }

    /**
     * Code 0 has no holder. It reaches the default branch below and throws, so only the two
     * supported classes may be added.
     */
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_RESUME = 1;
    public static final int TYPE_MOKA = 2;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_RESUME:
                holder = new CheckResumeViewHolder(parent);
                break;
            case TYPE_MOKA:
                holder = new MokaViewHolder(parent);
                break;
            default:
                throw new InvalidParameterException();

        }
        return holder;
    }
}
