/*
 * Shows one MokaModel in the card list, loading the head photo with Glide and routing the delete,
 * top and update buttons through one shared click listener. Each tap sends the resume id as a
 * string, a fixed label and the holder's current adapter position to the callback. The callback
 * must be stored before any tap, because the click handler calls it directly.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.recruit.i.OnRecruitClickListener;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Binds a model card row: the head photo, and the buttons that report to the row-action callback.
 */
public class MyMokaViewHolder extends BaseViewHolder<MokaModel> {
    private ImageView img_top;
    private ImageView img_bgDetail;
    private TextView tv_toptime;
    private TextView tv_delete;
    private TextView tv_top;
    private TextView tv_update;
    OnRecruitClickListener onChildClickListener;

    public MyMokaViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_mymoka);
        img_top = $(R.id.img_top);
        img_bgDetail = $(R.id.img_bgDetail);
        tv_toptime = $(R.id.tv_toptime);
        tv_delete = $(R.id.tv_delete);
        tv_top = $(R.id.tv_top);
        tv_update = $(R.id.tv_update);
    }

    @Override
    public void setData(final MokaModel data) {
        super.setData(data);
        // Glide caches both the source and the resized image on disk, scales the image to fit
        // inside the view, fades it in, and first shows a thumbnail at a tenth of the size.
        Glide.with(getContext()).load(TextUtils.getImgUrl(data.getHeadPhoto()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .crossFade()
                .thumbnail(0.1f)
                .into(img_bgDetail);
        // A new listener is built on each bind so that it captures the current data. It picks a
        // branch by comparing the clicked view with the fields, and any view that is neither
        // delete nor top falls through to update.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than bind time, so it reflects
                // inserts and removals above the row; while layout is pending it returns
                // RecyclerView.NO_POSITION, which is -1.
                if (v == tv_delete) onChildClickListener.onDeleteClick("" + data.getResumeId(), "模卡", getAdapterPosition());
                else if (v == tv_top) onChildClickListener.onTopClick("" + data.getResumeId(), "模卡", getAdapterPosition());
                else onChildClickListener.onUpdateClick("" + data.getResumeId(), "模卡", getAdapterPosition());
            }
        };
        tv_delete.setOnClickListener(click);
        tv_top.setOnClickListener(click);
        tv_update.setOnClickListener(click);
    }

    /**
     * Stores the callback that the row's buttons call.
     */
    public void setOnChildClickListener(OnRecruitClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }
}
