/*
 * Shows saved PhrasebookBean phrases in a RecyclerView and passes row taps, with the row position,
 * to an OnStartEdit listener. An edit flag, switched by setEdit, shows the update and delete
 * buttons on every row and stops text taps from being reported. Outside edit mode only text taps
 * reach the listener. The list is the caller's own instance, changed in place by remove, add and
 * update, and each of these refreshes the view. setOnStartEdit must be called before any row is
 * tapped, because the click handlers call the listener without a check.
 */
package com.example.tanxin.aiguiquan.ui.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.message.db.PhrasebookBean;

import java.util.List;

public class PhraseBookAdapter extends RecyclerView.Adapter<PhraseBookAdapter.MyViewHolder>{

	private Context context;
	/**
	 * Held by reference, so remove, add and update also change the list the caller passed in.
	 */
	private List<PhrasebookBean> list;
    private boolean isEdit;
    OnStartEdit onStartEdit;
	public PhraseBookAdapter(Context context,List<PhrasebookBean> list){
		this.context = context;
		this.list = list;
        isEdit = false;
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.ease_chat_item_phrasebook,parent, false);
		return new MyViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		holder.tv_content.setText(list.get(position).getMessage());
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartEdit.onClickDelete(position,list.get(position));
            }
        });
        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartEdit.onClickUpdate(position,list.get(position));
            }
        });
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap on the text is ignored, leaving only the update and delete
                // buttons active.
                if(!isEdit)
                    onStartEdit.onClickText(position,list.get(position).getMessage());
            }
        });
        holder.tv_update.setVisibility(isEdit?View.VISIBLE:View.GONE);
        holder.tv_delete.setVisibility(isEdit?View.VISIBLE:View.GONE);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

    class MyViewHolder extends RecyclerView.ViewHolder{
		TextView tv_content;
		TextView tv_update;
        TextView tv_delete;
		MyViewHolder(View itemView) {
			super(itemView);
			tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_update = (TextView) itemView.findViewById(R.id.tv_update);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
		}
	}

    /**
     * Visibility is applied only in onBindViewHolder, so a full refresh is needed for rows already
     * on screen to show or hide their buttons.
     */
    public void setEdit(boolean isEdit){
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void remove(int position){
		list.remove(position);
        notifyDataSetChanged();
    }

    public void add(PhrasebookBean phrasebookBean){
        list.add(phrasebookBean);
        notifyDataSetChanged();
    }

    /**
     * Replacing an item keeps the list size, so refreshing that one row is enough and other rows
     * keep valid positions.
     */
    public void update(int position,PhrasebookBean phrasebookBean){
        list.set(position, phrasebookBean);
        notifyItemChanged(position);
    }

    public void setOnStartEdit(OnStartEdit onStartEdit) {
        this.onStartEdit = onStartEdit;
    }

    public interface OnStartEdit {
        void onClickUpdate(int position,PhrasebookBean phrasebookBean);
        void onClickDelete(int position,PhrasebookBean phrasebookBean);
        void onClickText(int position,String content);
    }
}
