/*
 * Shows payment options as a single-choice list. Each row draws a PayModel's icon, name and
 * selected state, and a tap makes that row the only selected one. The choice is reported through
 * the getpayWay callback as the model's type turned into a String, and that callback must be
 * registered with setpayWay before any row is tapped.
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
import com.example.tanxin.aiguiquan.data.PayModel;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayViewHolder> {
    private List<PayModel> list;
    private Context mContext;
    getpayWay getpayWay;

    public PayAdapter(List<PayModel> list,Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pay,parent,false));
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, final int position) {
        holder.img_payicon.setImageResource(list.get(position).getImg());
        holder.tv_content.setText(list.get(position).getName());
        // The selected flag lives in the model rather than the holder, so it survives view
        // recycling.
        holder.img_isSelect.setSelected(list.get(position).isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every model is cleared before one is set, so at most one option stays selected.
                // notifyDataSetChanged then redraws all rows, which removes the mark from the old
                // selection.
                for (PayModel payModel : list){
                    payModel.setSelected(false);
                }
                list.get(position).setSelected(true);
                notifyDataSetChanged();
                // The type is sent as text, so a type of 2 arrives as "2".
                getpayWay.onclick(list.get(position).getType()+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PayViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_payicon,img_isSelect;
        private TextView tv_content;
        public PayViewHolder(View itemView) {
            super(itemView);
            img_isSelect = itemView.findViewById(R.id.img_isSelect);
            img_payicon = itemView.findViewById(R.id.img_payicon);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    public void setpayWay(getpayWay getpayWay){
        this.getpayWay = getpayWay;
    }
    public interface getpayWay{
        void onclick(String type);
    }
}
