/*
 * Lists the viewer's moments in an EasyRecyclerView adapter. Every MyDailyViewHolder it creates
 * forwards its agree and detele callbacks to the one listener passed to the constructor. setAgree
 * and setComment update matching items in place by momentId.
 */
package com.example.tanxin.aiguiquan.ui.my.account.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.ui.daily.model.DailyModel;
import com.example.tanxin.aiguiquan.ui.my.account.viewholder.MyDailyViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class MyDailyAdapter extends RecyclerArrayAdapter<DailyModel.DataBean.MomentInfoBean> {
    private MyDailyViewHolder.OnItemOnClickListen listen;
    public MyDailyAdapter(Context context, MyDailyViewHolder.OnItemOnClickListen listen) {
        super(context);
        this.listen=listen;
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        MyDailyViewHolder holder=new MyDailyViewHolder(parent);
        // Each holder gets its own wrapper that forwards the item and position it reports to
        // listen.
        holder.setOnItemOnClickListen(new MyDailyViewHolder.OnItemOnClickListen() {
            @Override
            public void agree(DailyModel.DataBean.MomentInfoBean data, int position) {
                listen.agree(data,position);
            }

            @Override
            public void detele(DailyModel.DataBean.MomentInfoBean data, int position) {
                listen.detele(data,position);
            }

        });
        return holder;
    }
    /**
     * Scans all items and updates every one whose momentId matches. An agree of 1 stores "1" and
     * adds one to the count; any other value is stored as its text and subtracts one. For example,
     * agree 1 on a count of 4 gives 5.
     */
    public void setAgree(int agree,int momentId){
        for (int position = 0; position < getAllData().size(); position++) {
            DailyModel.DataBean.MomentInfoBean data = getAllData().get(position);
            if (data.getMomentId() == momentId) {
                data.setIsAgree(agree+"");
                if (agree==1){
                    data.setAgreeNum(data.getAgreeNum()+1);
                }else {
                    data.setAgreeNum(data.getAgreeNum()-1);
                }
                // The item itself is passed as the change payload.
                notifyItemChanged(position,data);
            }
        }
    }

    /**
     * Sets the reply count on every item with a matching momentId; the given number replaces the
     * old count rather than adding to it.
     */
    public void setComment(int replyNum,int momentId){
        for (int position = 0; position < getAllData().size(); position++) {
            DailyModel.DataBean.MomentInfoBean data = getAllData().get(position);
            if (data.getMomentId() == momentId) {
                data.setReplyNum(replyNum);
                notifyItemChanged(position,data);
            }
        }
    }
}
