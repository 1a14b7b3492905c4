/*
 * Shows up to three photos in one horizontal row of equal-weight slots. setList rebuilds the row,
 * loads each photo through GlideUtils and pads with empty views so there are always MAX slots. A
 * click reports the image, the current photo list and its index; getViewList returns the image
 * views in order.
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
 * 一行最多三张等宽的图片 (精简版通告的照片); 点一张图回调它的位置与整组图片
 */
public class ThreeImageView extends LinearLayout {

    private static final int MAX = 3;
    private final List<View> viewList = new ArrayList<>();
    private ArrayList<PhotoInfo> photoList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ThreeImageView(Context context) {
        this(context, null);
    }

    public ThreeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setList(List<PhotoInfo> list) {
        removeAllViews();
        viewList.clear();
        // Keeps a copy of at most the first three items; a null list throws here.
        photoList = new ArrayList<>(list.subList(0, Math.min(MAX, list.size())));
        int size = getResources().getDimensionPixelSize(R.dimen.three_image_size);
        int gap = getResources().getDimensionPixelSize(R.dimen.three_image_gap);
        for (int i = 0; i < photoList.size(); i++) {
            // A final copy of i, so each click handler reports its own index.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(0, size, 1);
            // The gap depends on slot index, not on photo count. With two photos both images get
            // it, since the third slot is a spacer; the third slot never gets a gap.
            params.rightMargin = i < MAX - 1 ? gap : 0;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription("图片" + (i + 1));
            GlideUtils.getInstance().loadImageView(getContext(), photoList.get(i).getUrl(), imageView, R.mipmap.ic_head_load_detail);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, photoList, position);
                    }
                }
            });
            addView(imageView);
            viewList.add(imageView);
        }
        // 不足三张时用空位补齐, 保持图片宽度一致
        for (int i = photoList.size(); i < MAX; i++) {
            View space = new View(getContext());
            space.setLayoutParams(new LayoutParams(0, size, 1));
            addView(space);
        }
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
