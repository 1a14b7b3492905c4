/*
 * Lists a user's resume entries and moka entries in one EasyRecyclerView and picks a holder by the
 * item's class. Each holder's child-click events (update, top, delete) are relayed to the single
 * OnRecruitClickListener given at construction. The screen thus handles both kinds of row through
 * one callback, using the id, type and position that the holder reports.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.data.MyResumeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.i.OnRecruitClickListener;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.example.tanxin.aiguiquan.ui.my.resume.viewholder.MyMokaViewHolder;
import com.example.tanxin.aiguiquan.ui.my.resume.viewholder.MyResumeViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class MyResumeAdapter extends RecyclerArrayAdapter<Object> {

    public static final int TYPE_INVALID = 0;
    public static final int TYPE_RESUME = 1;
    public static final int TYPE_MOKA = 2;

    /**
     * Stored once and read only inside the relay callbacks, so it is dereferenced at click time,
     * not when holders are built.
     */
    private OnRecruitClickListener listener;

    public MyResumeAdapter(Context context, OnRecruitClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getViewType(int position) {
        // Resume rows are the nested PersonalResumeInfoBean, not MyResumeModel itself. Anything
        // that is neither this bean nor a MokaModel becomes TYPE_INVALID.
        if (getItem(position) instanceof MyResumeModel.DataBean.PersonalResumeInfoBean) {
            return TYPE_RESUME;
        } else if (getItem(position) instanceof MokaModel) {
            return TYPE_MOKA;
        } else {
            return TYPE_INVALID;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_RESUME: {
                final MyResumeViewHolder resumeHolder = new MyResumeViewHolder(parent);
                // The anonymous relay passes id, type and position through unchanged. This adapter
                // adds no mapping, so the position is whatever the holder computes.
                resumeHolder.setOnChildClickListener(new OnRecruitClickListener() {
                    @Override
                    public void onUpdateClick(String id, String type, int position) {
                        listener.onUpdateClick(id, type, position);
                    }

                    @Override
                    public void onTopClick(String id, String type, int position) {
                        listener.onTopClick(id, type, position);
                    }

                    @Override
                    public void onDeleteClick(String id, String type, int position) {
                        listener.onDeleteClick(id, type, position);
                    }
                });
                holder = resumeHolder;
                break;
            }
            case TYPE_MOKA: {
                MyMokaViewHolder mokaHolder = new MyMokaViewHolder(parent);
                // Same relay as the resume branch. Both kinds of row report to the same three
                // listener methods, and the caller can tell them apart only by the arguments.
                mokaHolder.setOnChildClickListener(new OnRecruitClickListener() {
                    @Override
                    public void onUpdateClick(String id, String type, int position) {
                        listener.onUpdateClick(id, type, position);
                    }

                    @Override
                    public void onTopClick(String id, String type, int position) {
                        listener.onTopClick(id, type, position);
                    }

                    @Override
                    public void onDeleteClick(String id, String type, int position) {
                        listener.onDeleteClick(id, type, position);
                    }
                });
                holder = mokaHolder;
                break;
            }
            default:
                // TYPE_INVALID lands here, so only the two model classes above may be added to
                // this adapter.
                throw new InvalidParameterException();
        }
        return holder;
    }
}
