/*
 * Feeds a mixed list of recruitment items to EasyRecyclerView and picks a view holder by the
 * runtime class of each item. getViewType maps an item to a type constant, and OnCreateViewHolder
 * builds the matching holder for that constant. The two must be kept in step when a new item class
 * is added.
 */
package com.example.tanxin.aiguiquan.ui.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.ui.message.viewholder.SelectLiteNoticeViewHolder;
import com.example.tanxin.aiguiquan.ui.message.viewholder.SelectNoticeViewHolder;
import com.example.tanxin.aiguiquan.ui.message.viewholder.SelectRecruitViewHolder;
import com.example.tanxin.aiguiquan.ui.message.viewholder.SelectUltmateViewHolder;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.NoticeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.RecruitModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.UltmateModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class SelectRecruitAdapter extends RecyclerArrayAdapter<Object> {
    /**
     * TYPE_INVALID marks items of none of the four model classes; OnCreateViewHolder throws
     * InvalidParameterException for it, so every item added must be one of those classes.
     */
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_RECRUIT = 1;
    public static final int TYPE_LITENOTICE = 2;
    public static final int TYPE_NOTICE = 3;
    public static final int TYPE_ULTMATENOTICE = 4;


    public SelectRecruitAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        return getItem(position) instanceof RecruitModel?TYPE_RECRUIT:getItem
                (position) instanceof LiteNoticeModel?TYPE_LITENOTICE:getItem(position) instanceof NoticeModel?TYPE_NOTICE:getItem(position) instanceof UltmateModel?TYPE_ULTMATENOTICE:TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent,int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_RECRUIT:
                holder = new SelectRecruitViewHolder(parent);
                break;
            case TYPE_LITENOTICE:
                holder = new SelectLiteNoticeViewHolder(parent);
                break;
            case TYPE_NOTICE:
                holder = new SelectNoticeViewHolder(parent);
                break;
            case TYPE_ULTMATENOTICE:
                holder = new SelectUltmateViewHolder(parent);
                break;
            default:
                throw new InvalidParameterException();
        }
        return holder;
    }

}
