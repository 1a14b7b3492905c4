/*
 * Drives an image picker grid. Each stored path gets a thumbnail row with a delete button, and
 * while fewer than selectMax paths are held, one extra "+" row at the end asks the owner, through
 * onAddPicClickListener, to pick another image. The owner adds picks with addData, and deletes are
 * handled inside the adapter, which keeps the "+" row in step with the cap.
 */
package com.example.tanxin.aiguiquan.ui.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.OnItemClickListener;
import com.example.tanxin.aiguiquan.util.TextUtils;

import java.util.List;

/**
 * 描    述: 上传图片的adapter
 */
public class UpdateImageAdapter extends RecyclerView.Adapter<UpdateImageAdapter.ViewHolder> {
    private Context mContext;
    private onAddPicClickListener mOnAddPicClickListener;
    private List<String> list;
    private LayoutInflater mInflater;
    public final int TYPE_CAMERA = 1;
    public final int TYPE_PICTURE = 2;
    /**
     * The default cap is 10. setSelectMax changes it but triggers no refresh, so call it before
     * the list is shown or notify afterwards.
     */
    private int selectMax = 10;
    /**
     * This is only attached to holders created after it is set, so set it before the first layout.
     */
    OnItemClickListener onItemClickListener;
    public UpdateImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, List<String> list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.list = list;
    }

    public void addData(String data){
        // addData does not check selectMax, and once the size reaches the cap, getItemCount stops
        // counting the "+" row.
        list.add(data);
        notifyDataSetChanged();
    }
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // With selectMax 10 and 3 paths the count is 4, and the last row is the "+" row; with 10
        // paths the count is 10 and there is no "+" row.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image,
                viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The listener reads getAdapterPosition at tap time, so it reports the row's current index
        // even after deletes.
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(viewHolder.getAdapterPosition(), v);
                }
            });
        }
        return viewHolder;
    }

    /**
     * 判断当前是否显示"+"号图片
     */
    private boolean isShowAddItem(int position) {
        // The "+" row always sits at index list.size(), one past the last picture.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        //少于最大张数，根据position Item设置图片，是本地图片，还是服务器图片
        if (getItemViewType(position) == TYPE_CAMERA) {
            //设置图片
            viewHolder.mImg.setImageResource(R.mipmap.bg_add_photo);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE hides the delete button on the "+" cell but keeps its space in the layout.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time because earlier deletes shift the rows
                    // after this one was bound.
                    int index = viewHolder.getAdapterPosition();
                    // a second tap while the row is being removed has no position
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }

                    list.remove(index);
                    notifyItemRemoved(index);
                    // at the cap the "+" slot comes back in the removed row's place
                    if (list.size() == selectMax - 1) {
                        // With selectMax 10, deleting from 10 paths leaves 9, so a "+" row is
                        // inserted at index 9. Below the cap, the "+" row already existed and has
                        // only moved up.
                        notifyItemInserted(list.size());
                    }

                    // This rebinds the rows from index on, whose positions have moved down by one.
                    notifyItemRangeChanged(index, list.size());
                }
            });
            String path = list.get(position);
            // Server paths are rewritten by TextUtils.repalaceImgUrl and prefixed with the host.
            // Any other path, such as a local file, goes to Glide unchanged.
            if(path.contains("userfiles")){
                Glide.with(mContext)
                        .load("http://www.app-host.example"+ TextUtils.repalaceImgUrl(path))
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.mImg);
            }else {
                Glide.with(mContext)
                        .load(path)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.mImg);
            }


        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
