/*
 * Lists purchasable packages as a single-choice list and reports the chosen one's paymentId as a
 * String through the getpaymentId callback, which must be set with setpaymentId before any tap.
 * The row text depends on position and on tag. The first row is labelled with a trial price, and
 * the other rows show the original and discounted prices. When tag is "refresh", each label also
 * begins with a day count.
 */
package com.example.tanxin.aiguiquan.ui.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.PackageModel;

import java.util.List;

public class RefreshAdapter extends RecyclerView.Adapter<RefreshAdapter.RefreshViewHolder> {
    private List<PackageModel.DataBean> list;
    private Context mContext;
    /**
     * tag is compared with "refresh" on every bind, so it must not be null.
     */
    private  String tag;
    getpaymentId getpaymentId;

    public RefreshAdapter(List<PackageModel.DataBean> list,Context mContext,String tag) {
        this.list = list;
        this.mContext = mContext;
        this.tag = tag;
    }

    @Override
    public RefreshViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RefreshViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_refresh,parent,false));
    }

    @Override
    public void onBindViewHolder(RefreshViewHolder holder, final int position) {

        // Only position 0 is treated as the trial offer, so the list is expected to put that
        // package first.
        if(position == 0){//体验价
            if(tag.equals("refresh")){
                // The day count is getRationNum()/6, so a ration of 30 with unit U gives
                // "5天/30U(体验价...元)".
                holder.tv_content.setText(list.get(position).getRationNum()/6+ "天/" + list.get(position).getRationNum() + list.get(position).getBuyUnit()+ "(体验价" + list.get(position).getNowPrice() + "元)");
            }else {
                holder.tv_content.setText(list.get(position).getRationNum() + list.get(position).getBuyUnit()+ "(体验价" + list.get(position).getNowPrice() + "元)");
            }
        }else {//非体验价
            if(tag.equals("refresh")){
                // Non-trial rows show both prices, so an old price of 50 and a now price of 40
                // give "...(原价50元,折扣价40元)".
                holder.tv_content.setText(list.get(position).getRationNum()/6+ "天/" + list.get(position).getRationNum() + list.get(position).getBuyUnit()+ "(原价" + list.get(position).getOldPrice() + "元,折扣价" +  list.get(position).getNowPrice() + "元)");
            }else{
                holder.tv_content.setText(list.get(position).getRationNum() + list.get(position).getBuyUnit()+ "(原价" + list.get(position).getOldPrice() + "元,折扣价" +  list.get(position).getNowPrice() + "元)");
            }
        }

        holder.img_isSelect.setSelected(list.get(position).isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All packages are cleared before the tapped one is set, so only one stays
                // selected. The full refresh then redraws every check mark.
                for (PackageModel.DataBean DataBean : list){
                    DataBean.setSelected(false);
                }
                list.get(position).setSelected(true);
                notifyDataSetChanged();
                getpaymentId.onclick(list.get(position).getPaymentId()+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RefreshViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_isSelect;
        private TextView tv_content;
        public RefreshViewHolder(View itemView) {
            super(itemView);
            img_isSelect = itemView.findViewById(R.id.img_isSelect);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }


    public void setpaymentId(getpaymentId getpaymentId){
        this.getpaymentId = getpaymentId;
    }
    public interface getpaymentId{
        void onclick(String paymentId);
    }
}
