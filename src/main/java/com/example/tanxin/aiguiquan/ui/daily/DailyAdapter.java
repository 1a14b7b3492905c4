/*
 * Lists moments and keeps their follow, like and comment-count fields in step with actions taken
 * elsewhere. Each view holder gets a listener that forwards head, follow, cancel-follow and like
 * clicks to the listener given at construction. The set methods scan every loaded item, change the
 * matching ones in place and refresh the views.
 */
package com.example.tanxin.aiguiquan.ui.daily;

import android.content.Context;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.ui.daily.model.DailyModel;
import com.example.tanxin.aiguiquan.ui.daily.viewholder.DailyViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class DailyAdapter extends RecyclerArrayAdapter<DailyModel.DataBean.MomentInfoBean> {
    private DailyViewHolder.OnItemOnClickListen listen;


    public DailyAdapter(Context context, DailyViewHolder.OnItemOnClickListen onClickListen) {
        super(context);
        listen = onClickListen;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder gets its own forwarding listener, so clicks on any row reach the single
        // listener held by this adapter.
        DailyViewHolder holder = new DailyViewHolder(parent);
        holder.setOnItemOnClickListen(new DailyViewHolder.OnItemOnClickListen() {
            @Override
            public void onClickHead(DailyModel.DataBean.MomentInfoBean item) {
                listen.onClickHead(item);
            }

            @Override
            public void follow(DailyModel.DataBean.MomentInfoBean item) {
                listen.follow(item);
            }

            @Override
            public void cancelFollow(DailyModel.DataBean.MomentInfoBean item) {
                listen.cancelFollow(item);
            }

            @Override
            public void agree(DailyModel.DataBean.MomentInfoBean item, int position) {
                listen.agree(item, position);
            }
        });

        return holder;
    }


    /**
     * Updates every moment by that member, since one author can appear in several rows, then
     * redraws the whole list.
     */
    public void setFollow(int memberId, String isfollow) {
        List<DailyModel.DataBean.MomentInfoBean> list = this.getAllData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMember().getMemberId() == memberId) {
                list.get(i).setIsFocus(isfollow);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Unfollowing marks isFocus with an empty string on every row by that member.
     */
    public void setCanalFollow(int memberId) {
        List<DailyModel.DataBean.MomentInfoBean> list = this.getAllData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMember().getMemberId() == memberId) {
                list.get(i).setIsFocus("");
            }
        }

        notifyDataSetChanged();
    }


    /**
     * isAgree is stored as text, and the count moves by one: with 5 likes, isAgree 1 gives 6 and
     * any other value gives 4. notifyItemChanged with the item as payload rebinds only that row.
     */
    public void setAgree(int isAgree, int momentId) {
        List<DailyModel.DataBean.MomentInfoBean> list = this.getAllData();
        for (int position = 0; position < list.size(); position++) {
            DailyModel.DataBean.MomentInfoBean item = list.get(position);
            if (item.getMomentId() == momentId) {
                item.setIsAgree("" + isAgree);
                if (isAgree == 1) {
                    item.setAgreeNum(item.getAgreeNum() + 1);
                } else {
                    item.setAgreeNum(item.getAgreeNum() - 1);
                }
                notifyItemChanged(position, item);
            }
        }
    }


    /**
     * Replaces the reply count with the given total rather than adding to it, and rebinds only the
     * matching rows.
     */
    public void setComment(int commentNum, int momentId) {
        List<DailyModel.DataBean.MomentInfoBean> list = this.getAllData();
        for (int position = 0; position < list.size(); position++) {
            DailyModel.DataBean.MomentInfoBean item = list.get(position);
            if (item.getMomentId() == momentId) {
                item.setReplyNum(commentNum);
                notifyItemChanged(position, item);
            }
        }
    }

}
