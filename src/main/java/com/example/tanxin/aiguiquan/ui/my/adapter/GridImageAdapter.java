/*
 * Shows picked images in a grid and, while fewer than selectMax are picked, an extra add cell at
 * the end. setList stores the caller's list reference with no copy, and delete removes from that
 * same list, so the caller sees deletions. Tapping the add cell calls onAddPicClickListener, and
 * tapping a picture reports its current adapter position to OnItemClickListener. Item count and
 * view type are worked out from list.size() on each call, so they follow the list without extra
 * state.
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
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布时选图的网格: 已选图片 (可删) 加一个 "+" 格, 满 selectMax 张后不再显示 "+"
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * TYPE_CAMERA marks the trailing add cell and TYPE_PICTURE a picked image; getItemViewType
     * picks between them by position alone.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9; call setSelectMax before the grid is bound so the count and the add cell use
     * the new limit.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Replaces the list reference without calling any notify method, so the caller must refresh
     * the adapter after setting it.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: with 3 picked and a limit of 9 there are 4 cells, the last being the add cell;
        // with 9 picked there are 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full no position equals list.size(), so the add cell type never comes
        // up.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both types use the same layout; onBindViewHolder decides what each cell shows.
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.bg_add_photo);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the delete area's space, so the add cell keeps the
            // same layout as picture cells.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
            // Returning here stops list.get(position) from running at position == list.size(),
            // where it would throw.
            return;
        }
        // A recycled holder may last have shown the add cell, so the delete area's visibility is
        // reset here.
        viewHolder.ll_del.setVisibility(View.VISIBLE);
        viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time instead of using the bound position, because
                // earlier removals shift items; the check rejects NO_POSITION and the add cell.
                int index = viewHolder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Example: with a limit of 9, deleting from 9 picked leaves 8, so the count
                    // goes from 9 to 9 again but now ends with the add cell; that cell is
                    // announced as inserted at position 8.
                    if (list.size() == selectMax - 1) {
                        notifyItemInserted(list.size());
                    }
                    // Refreshes the cells from the removed index onward so they match the shifted
                    // list.
                    notifyItemRangeChanged(index, list.size());
                }
            }
        });
        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) if the tap lands during a layout
                    // change, so the listener should expect it.
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                }
            }
        });
        LocalMedia media = list.get(position);
        // Prefers the compressed file when one is set, otherwise it loads the original path.
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        Glide.with(mContext)
                .load(path)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.mImg);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
        }
    }

    /**
     * Required: the constructor stores it and the add cell calls it with no null check.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
