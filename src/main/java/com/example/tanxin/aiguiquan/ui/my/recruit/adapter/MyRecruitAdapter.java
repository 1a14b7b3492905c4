/*
 * Shows a mixed list of four kinds of posting models in one RecyclerArrayAdapter and sends each
 * row's delete, top and update clicks to a single listener. getViewType maps the item at a
 * position to a type constant by its class. OnCreateViewHolder receives that constant, builds the
 * matching view holder and wires a forwarding listener into it. The listener given to the
 * constructor receives all of those clicks. An item of any other class gets type 0, and creating
 * its holder throws.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.ui.my.recruit.i.OnRecruitClickListener;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.NoticeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.RecruitModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.UltmateModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.viewholder.MyLiteNoticeViewHolder;
import com.example.tanxin.aiguiquan.ui.my.recruit.viewholder.MyNoticeViewHolder;
import com.example.tanxin.aiguiquan.ui.my.recruit.viewholder.MyRecruitViewHolder;
import com.example.tanxin.aiguiquan.ui.my.recruit.viewholder.MyUltmateViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class MyRecruitAdapter extends RecyclerArrayAdapter<Object> {

    /**
     * Type values returned by getViewType; TYPE_INVALID (0) marks an item of none of the four
     * model classes and has no holder, so OnCreateViewHolder throws for it.
     */
    public static final int TYPE_INVALID         = 0;
    public static final int TYPE_RECRUIT         = 1;
    public static final int TYPE_LITENOTICE      = 2;
    public static final int TYPE_NOTICE          = 3;
    public static final int TYPE_ULTMATENOTICE   = 4;
    
    /**
     * Receives every click forwarded from the holders; the anonymous wrappers read this field when
     * a click happens, not when the holder is built.
     */
    private OnRecruitClickListener listener;

    public MyRecruitAdapter(Context context,OnRecruitClickListener listener) {
        super(context);
        this.listener=listener;
    }

    /**
     * Tests the item's class in a fixed order and returns the first match, e.g. an UltmateModel
     * fails the first three instanceof tests and yields TYPE_ULTMATENOTICE (4); any other object,
     * or null, fails all four and yields TYPE_INVALID.
     */
    @Override
    public int getViewType(int position) {
        return getItem(position) instanceof RecruitModel ? TYPE_RECRUIT : getItem(position) instanceof LiteNoticeModel ? TYPE_LITENOTICE : getItem(position) instanceof NoticeModel ? TYPE_NOTICE
                : getItem(position) instanceof UltmateModel ? TYPE_ULTMATENOTICE :TYPE_INVALID;
    }

    /**
     * Called with the value getViewType returned; each case creates its holder and gives it an
     * OnRecruitClickListener that passes recruitId, noticeType and position unchanged to the
     * adapter's listener, so the caller sees the same three callbacks whatever the row kind.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_RECRUIT:
                viewHolder = new MyRecruitViewHolder(parent);
                ((MyRecruitViewHolder) viewHolder).setOnRecruitClickListener(new OnRecruitClickListener() {
                    @Override
                    public void onDeleteClick(String recruitId, String noticeType, int position) {
                        listener.onDeleteClick(recruitId,noticeType,position);
                    }

                    @Override
                    public void onTopClick(String recruitId, String noticeType, int position) {
                        listener.onTopClick(recruitId,noticeType,position);
                    }

                    @Override
                    public void onUpdateClick(String recruitId, String noticeType, int position) {
                        listener.onUpdateClick(recruitId, noticeType, position);
                    }
                });
                break;
            case TYPE_LITENOTICE:
                viewHolder = new MyLiteNoticeViewHolder(parent);
                ((MyLiteNoticeViewHolder) viewHolder).setOnRecruitClickListener(new OnRecruitClickListener() {
                    @Override
                    public void onDeleteClick(String recruitId, String noticeType, int position) {
                        listener.onDeleteClick(recruitId,noticeType,position);
                    }

                    @Override
                    public void onTopClick(String recruitId, String noticeType, int position) {
                        listener.onTopClick(recruitId,noticeType,position);
                    }

                    @Override
                    public void onUpdateClick(String recruitId, String noticeType, int position) {
                        listener.onUpdateClick(recruitId, noticeType, position);
                    }
                });
                break;
            case TYPE_NOTICE:
                viewHolder = new MyNoticeViewHolder(parent);
                ((MyNoticeViewHolder) viewHolder).setOnRecruitClickListener(new OnRecruitClickListener() {
                    @Override
                    public void onDeleteClick(String recruitId, String noticeType, int position) {
                        listener.onDeleteClick(recruitId,noticeType,position);
                    }

                    @Override
                    public void onTopClick(String recruitId, String noticeType, int position) {
                        listener.onTopClick(recruitId,noticeType,position);
                    }

                    @Override
                    public void onUpdateClick(String recruitId, String noticeType, int position) {
                        listener.onUpdateClick(recruitId, noticeType, position);
                    }
                });
                break;
            case TYPE_ULTMATENOTICE:
                viewHolder = new MyUltmateViewHolder(parent);
                ((MyUltmateViewHolder) viewHolder).setOnRecruitClickListener(new OnRecruitClickListener() {
                    @Override
                    public void onDeleteClick(String recruitId, String noticeType, int position) {
                        listener.onDeleteClick(recruitId,noticeType,position);
                    }

                    @Override
                    public void onTopClick(String recruitId, String noticeType, int position) {
                        listener.onTopClick(recruitId,noticeType,position);
                    }

                    @Override
                    public void onUpdateClick(String recruitId, String noticeType, int position) {
                        listener.onUpdateClick(recruitId, noticeType, position);
                    }
                });
                break;
            // TYPE_INVALID or any unknown value ends here with InvalidParameterException, so every
            // item added to the adapter must be one of the four model classes.
            default:
                throw new InvalidParameterException();
        }
        return viewHolder;
    }


}
