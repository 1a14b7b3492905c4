/*
 * Lays out up to nine photos in a vertical LinearLayout, and setList rebuilds all children each
 * time. One photo gets a single fixed-size square; exactly four photos get rows of two; any other
 * count gets rows of three, with equal-weight images. Each image loads its URL through GlideUtils
 * and reports a click with its position and the current photo list. getViewList returns the image
 * views in photo order.
 */
package com.example.tanxin.aiguiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常的图片 (1-9 张): 一张时显示一张大图, 四张时两行两列, 其余每行三张等宽;
 * 点一张图回调它的位置与整组图片
 */
public class MultiImageView extends LinearLayout {

    private static final int MAX = 9;
    /**
     * Filled by createImageView in position order and cleared together with the children, so index
     * i is the view for photo i.
     */
    private final List<View> viewList = new ArrayList<>();
    private ArrayList<PhotoInfo> photoList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setList(List<PhotoInfo> list) {
        removeAllViews();
        viewList.clear();
        // Copies at most the first MAX items, so later changes to the caller's list do not reach
        // the click callback. A null list throws here.
        photoList = new ArrayList<>(list.subList(0, Math.min(MAX, list.size())));
        if (photoList.isEmpty()) {
            return;
        }
        int gap = getResources().getDimensionPixelSize(R.dimen.multi_image_gap);
        if (photoList.size() == 1) {
            int size = getResources().getDimensionPixelSize(R.dimen.multi_image_single);
            ImageView imageView = createImageView(0);
            imageView.setLayoutParams(new LayoutParams(size, size));
            addView(imageView);
            return;
        }
        // Example: 4 photos give 2 columns (two rows of two), while 5 or 7 photos give 3 columns.
        int columns = photoList.size() == 4 ? 2 : 3;
        int size = getResources().getDimensionPixelSize(R.dimen.multi_image_size);
        LinearLayout row = null;
        for (int i = 0; i < photoList.size(); i++) {
            // A new horizontal row starts at each multiple of columns; every row except the first
            // gets the gap as its top margin.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            ImageView imageView = createImageView(i);
            LayoutParams params = new LayoutParams(0, size, 1);
            // Every image except the one in the last column gets the gap on its right, so no gap
            // trails a full row.
            params.rightMargin = i % columns < columns - 1 ? gap : 0;
            row.addView(imageView, params);
        }
        // 最后一行不足时用空位补齐, 保持图片宽度一致 (两列时按三列的宽度)
        int filled = photoList.size() % columns;
        for (int i = filled == 0 ? columns : filled; i < columns; i++) {
            row.addView(new View(getContext()), new LayoutParams(0, size, 1));
        }
    }

    private ImageView createImageView(final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription("图片" + (position + 1));
        GlideUtils.getInstance().loadImageView(getContext(), photoList.get(position).getUrl(), imageView, R.mipmap.ic_head_load_detail);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it after setList still takes
                // effect.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, photoList, position);
                }
            }
        });
        viewList.add(imageView);
        return imageView;
    }

    public List<View> getViewList() {
        return viewList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position);
    }
}
