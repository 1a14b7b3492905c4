/*
 * Binds one NoticeModel into a row of the user's own postings. setData writes the labelled title,
 * position type, creation date, activity date range and sex requirement. It shows the pin badge
 * with the remaining time only when the notice is pinned and toggles the authentication badge. It
 * also wires the delete, pin and update buttons to the OnRecruitClickListener set through
 * setOnRecruitClickListener. Each button passes the notice id as a string, its title and the row's
 * adapter position.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.recruit.i.OnRecruitClickListener;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.NoticeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.Calendar;
import java.util.Locale;

public class MyNoticeViewHolder extends BaseViewHolder<NoticeModel> {
    private OnRecruitClickListener onRecruitClickListener;

    public void setOnRecruitClickListener(OnRecruitClickListener onRecruitClickListener) {
        this.onRecruitClickListener = onRecruitClickListener;
    }

    /**
     * These lookups run after the super constructor has inflated item_myrecruit_notice, because
     * field initializers run after super returns.
     */
    private TextView tv_notificationTitle = $(R.id.tv_notificationTitle);
    private TextView tv_createDate = $(R.id.tv_createDate);
    private TextView tv_time = $(R.id.tv_time);
    private TextView tv_sex = $(R.id.tv_sex);
    private TextView tv_typeName = $(R.id.tv_typeName);
    private ImageView img_getTop = $(R.id.img_getTop);
    private ImageView img_authentication = $(R.id.img_authentication);
    private TextView tv_toptime = $(R.id.tv_toptime);
    private TextView tv_delete = $(R.id.tv_delete);
    private TextView tv_top = $(R.id.tv_top);
    private TextView tv_update = $(R.id.tv_update);

    public MyNoticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_myrecruit_notice);
    }

    @Override
    public void setData(final NoticeModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getRecuitTitle());
        // Labels use fixed Chinese prefixes: 职位 (position) here, and 活动时间 (activity time) for the
        // opening and closing dates formatted by DateUtils.formatDate.
        tv_typeName.setText(String.format(Locale.CHINA, "职位 : %s", data.getTypeName()));
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        tv_time.setText("活动时间 : " + DateUtils.formatDate(data.getOpeningDate()) + " - " + DateUtils.formatDate(data.getClosingDate()));
        // Sex is a string code: "0" is female, "1" male and "2" no restriction (不限). Any other
        // code sets no text, so the view keeps its previous content.
        switch (data.getSex()) {
            case "0":
                tv_sex.setText("性别 : 女");
                break;
            case "1":
                tv_sex.setText("性别 : 男");
                break;
            case "2":
                tv_sex.setText("性别 : 不限");
                break;
        }
        // Only the exact string "1" counts as pinned. The remaining time runs from now until
        // getTopDate, as rendered by DateUtils.getTimeStampDistance. Otherwise both the badge and
        // the countdown are hidden.
        if (data.getGetTop().equals("1")) {
            img_getTop.setVisibility(View.VISIBLE);
            tv_toptime.setVisibility(View.VISIBLE);
            long timenow = Calendar.getInstance().getTimeInMillis();
            String time = DateUtils.getTimeStampDistance(timenow, data.getTopDate());
            tv_toptime.setText(time + "后结束置顶");
        } else {
            img_getTop.setVisibility(View.GONE);
            tv_toptime.setVisibility(View.GONE);
        }

        // When TextUtils.isNull reports no value the badge hides; otherwise it shows only for "1".
        if (!TextUtils.isNull(data.getAuthentication())) {
            img_authentication.setVisibility(data.getAuthentication().equals("1") ? View.VISIBLE : View.GONE);
        }else{
            img_authentication.setVisibility(View.GONE);
        }

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is resolved when the button is tapped, not when the row was bound.
                onRecruitClickListener.onDeleteClick("" + data.getRecuitId(), data.getRecuitTitle(), getAdapterPosition());
            }
        });

        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecruitClickListener.onTopClick("" + data.getRecuitId(), data.getRecuitTitle(), getAdapterPosition());
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecruitClickListener.onUpdateClick("" + data.getRecuitId(), data.getRecuitTitle(), getAdapterPosition());
            }
        });
    }
}
