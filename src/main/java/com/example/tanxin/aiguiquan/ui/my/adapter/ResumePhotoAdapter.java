/*
 * Shows resume photos from PhotoInfo URLs, loading each one through GlideUtils. Taps on an image
 * are forwarded to an OnItemClickListener along with the bound position and the tapped view. The
 * adapter keeps the list it was given, so addAll appends to the caller's own list and then
 * refreshes every row.
 */
package com.example.tanxin.aiguiquan.ui.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.OnItemClickListener;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;

import java.util.List;

public class ResumePhotoAdapter extends RecyclerView.Adapter<ResumePhotoAdapter.ResumePhotoViewHolder>{
    private List<PhotoInfo> mDatas;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public ResumePhotoAdapter(List<PhotoInfo> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }
    /**
     * This must be set before any photo is tapped, because the click handler calls it directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void addAll(List<PhotoInfo> collection) {
        this.mDatas.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public ResumePhotoAdapter.ResumePhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ResumePhotoViewHolder holder = new ResumePhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_resume_photo,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ResumePhotoViewHolder holder, final int position) {
        GlideUtils.getInstance().loadImageView(context,mDatas.get(position).getUrl(),holder.img_photo,R.mipmap.ic_head_load_detail);
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. It stays correct because addAll
                // refreshes all rows rather than inserting, which rebinds every holder.
                onItemClickListener.onClick(position,v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ResumePhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView img_photo;

        public ResumePhotoViewHolder(View itemView) {
            super(itemView);
            img_photo = itemView.findViewById(R.id.img_photo);

        }
    }


}
