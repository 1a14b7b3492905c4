/*
 * Shows one list that mixes recruit, lite notice, notice and ultmate notice models, giving each
 * item a view holder chosen by its runtime class. getViewType turns the item's class into one of
 * the TYPE_ constants, and OnCreateViewHolder builds the matching holder for that constant. An
 * object of any other class maps to TYPE_INVALID, and building a holder for it throws
 * InvalidParameterException.
 */
package com.example.tanxin.aiguiquan.ui.notice.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.ui.notice.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.ui.notice.model.NoticeModel;
import com.example.tanxin.aiguiquan.ui.notice.model.RecruitModel;
import com.example.tanxin.aiguiquan.ui.notice.model.UltmateModel;
import com.example.tanxin.aiguiquan.ui.notice.viewholder.LiteNoticeViewHolder;
import com.example.tanxin.aiguiquan.ui.notice.viewholder.NoticeViewHolder;
import com.example.tanxin.aiguiquan.ui.notice.viewholder.RecruitViewHolder;
import com.example.tanxin.aiguiquan.ui.notice.viewholder.UltmateViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class HomeListAdapter extends RecyclerArrayAdapter<Object> {


    public HomeListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // The first matching instanceof check wins, so the order only matters if one model class
        // extends another.
        if (getItem(position) instanceof RecruitModel)
            return TYPE_RECRUIT;
        else if(getItem(position) instanceof LiteNoticeModel)
            return TYPE_LITENOTICE;
        else if(getItem(position) instanceof NoticeModel)
            return TYPE_NOTICE;
        else if(getItem(position) instanceof UltmateModel)
            return TYPE_ULTMATENOTICE;
        else
            return TYPE_INVALID;
    }

    /**
     * Each nonzero code maps to exactly one holder class in OnCreateViewHolder; 0 has none.
     */
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_RECRUIT = 1;
    public static final int TYPE_LITENOTICE = 2;
    public static final int TYPE_NOTICE = 3;
    public static final int TYPE_ULTMATENOTICE = 4;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_RECRUIT:
                holder = new RecruitViewHolder(parent);
                break;
            case TYPE_LITENOTICE:
                holder = new LiteNoticeViewHolder(parent);
                break;
            case TYPE_NOTICE:
                holder = new NoticeViewHolder(parent);
                break;
            case TYPE_ULTMATENOTICE:
                holder = new UltmateViewHolder(parent);
                break;
            // Reached only by TYPE_INVALID or by a code that getViewType never returns.
            default:
                throw new InvalidParameterException();

        }
        return holder;
    }
}
