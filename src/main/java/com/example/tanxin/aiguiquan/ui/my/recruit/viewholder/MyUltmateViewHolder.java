/*
 * Binds one UltmateModel posting into a row of the user's own postings. setData shows the title
 * and creation date and loads the main picture into the background image through GlideUtils,
 * passing ic_head_load_detail as its resource argument. It shows the pin badge and remaining pin
 * time for pinned postings, toggles the authentication badge, and forwards delete, pin and update
 * taps to the OnRecruitClickListener. The listener field is read only at tap time, so it must be
 * set before the row can be tapped.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.recruit.i.OnRecruitClickListener;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.UltmateModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.Calendar;

public class MyUltmateViewHolder extends BaseViewHolder<UltmateModel> {
    private OnRecruitClickListener onRecruitClickListener;
    public void setOnRecruitClickListener(OnRecruitClickListener onRecruitClickListener){
        this.onRecruitClickListener = onRecruitClickListener;
    }

    private ImageView img_bgDetail = $(R.id.img_bgDetail);
    private ImageView img_getTop = $(R.id.img_getTop);
    private ImageView img_authentication = $(R.id.img_authentication);
    private TextView tv_title  = $(R.id.tv_title);
    private TextView tv_createDate = $(R.id.tv_createDate);
    private TextView tv_toptime = $(R.id.tv_toptime);
    private TextView tv_delete = $(R.id.tv_delete);
    private TextView tv_top = $(R.id.tv_top);
    private TextView tv_update = $(R.id.tv_update);
    /**
     * Inflates item_myrecruit_ultmate. The $ lookups in the fields above depend on this running
     * first, which Java guarantees because field initializers run after super returns.
     */
    public MyUltmateViewHolder(ViewGroup parent){
        super(parent, R.layout.item_myrecruit_ultmate);
    }

    @Override
    public void setData(final UltmateModel data) {
        super.setData(data);
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        tv_title.setText(data.getRecuitTitle());
        // The stored main picture path goes through TextUtils.getImgUrl to form the load address.
        GlideUtils.getInstance().loadImageView(getContext(), TextUtils.getImgUrl(data.getMainPicture()),img_bgDetail,R.mipmap.ic_head_load_detail);

        // Only "1" counts as pinned. tv_toptime then reads the span from now to getTopDate plus
        // 后结束置顶 (pinning ends after).
        if (data.getGetTop().equals("1")) {
            img_getTop.setVisibility(View.VISIBLE);
            tv_toptime.setVisibility(View.VISIBLE);
            long timenow = Calendar.getInstance().getTimeInMillis();
            String time = DateUtils.getTimeStampDistance(timenow,data.getTopDate());
            tv_toptime.setText(time + "后结束置顶");
        } else {
            img_getTop.setVisibility(View.GONE);
            tv_toptime.setVisibility(View.GONE);
        }

        // When TextUtils.isNull reports no value the badge hides; otherwise only "1" shows it.
        if (!TextUtils.isNull(data.getAuthentication())) {
            img_authentication.setVisibility(data.getAuthentication().equals("1") ? View.VISIBLE : View.GONE);
        }else{
            img_authentication.setVisibility(View.GONE);
        }

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id as a string, the title and the adapter position read at tap time.
                onRecruitClickListener.onDeleteClick(""+data.getRecuitId(),data.getRecuitTitle(),getAdapterPosition());
            }
        });

        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecruitClickListener.onTopClick(""+data.getRecuitId(),data.getRecuitTitle(),getAdapterPosition());
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecruitClickListener.onUpdateClick(""+data.getRecuitId(),data.getRecuitTitle(),getAdapterPosition());
            }
        });
    }
}
