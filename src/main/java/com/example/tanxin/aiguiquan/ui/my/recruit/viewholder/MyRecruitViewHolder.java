/*
 * Binds one RecruitModel posting into a row of the user's own postings. setData writes the title,
 * salary type, occupation type and creation date, and it maps the sex and work-type codes to
 * labels. The pin badge and remaining pin time show only for pinned postings. The authentication
 * icon gets its image set, and delete, pin and update taps are routed to the
 * OnRecruitClickListener. This holder does not touch the authentication view's visibility; only
 * its image changes.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.recruit.i.OnRecruitClickListener;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.RecruitModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.Calendar;

public class MyRecruitViewHolder extends BaseViewHolder<RecruitModel> {
    private OnRecruitClickListener onRecruitClickListener;

    public void setOnRecruitClickListener(OnRecruitClickListener onRecruitClickListener) {
        this.onRecruitClickListener = onRecruitClickListener;
    }

    /**
     * The $ lookups run in field initializers, after the super constructor has inflated
     * item_myrecruit.
     */
    private ImageView img_getTop = $(R.id.img_getTop);
    private ImageView img_authentication = $(R.id.img_authentication);
    private TextView tv_notificationTitle = $(R.id.tv_notificationTitle);
    private TextView tv_salaryType = $(R.id.tv_salaryType);
    private TextView tv_typeName = $(R.id.tv_typeName);
    private TextView tv_sex = $(R.id.tv_sex);
    private TextView tv_fullTime = $(R.id.tv_fullTime);
    private TextView tv_createDate = $(R.id.tv_createDate);
    private TextView tv_time = $(R.id.tv_time);
    private TextView tv_delete = $(R.id.tv_delete);
    private TextView tv_top = $(R.id.tv_top);
    private TextView tv_update = $(R.id.tv_update);

    public MyRecruitViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_myrecruit);
    }

    @Override
    public void setData(final RecruitModel data) {
        super.setData(data);

        tv_notificationTitle.setText(data.getRecuitTitle());
        tv_salaryType.setText(data.getSalaryType());

        tv_typeName.setText(data.getTypeName());
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        // Sex codes are strings: "0" shows 女 (female), "1" shows 男 (male) and "2" shows 性别不限 (any
        // sex). Other codes set no text.
        switch (data.getSex()) {
            case "0":
                tv_sex.setText("女");
                break;
            case "1":
                tv_sex.setText("男");
                break;
            case "2":
                tv_sex.setText("性别不限");
                break;
        }
        // Work type is an int: 0 shows full or part time, 1 full time and 2 part time. Other
        // values leave the previous text.
        switch (data.getFullTime()) {
            case 0:
                tv_fullTime.setText("全职/兼职");
                break;
            case 1:
                tv_fullTime.setText("全职");
                break;
            case 2:
                tv_fullTime.setText("兼职");
                break;
        }
        // The posting counts as pinned only when getGetTop equals "1". tv_time then shows the span
        // from now to getTopDate followed by 后结束置顶 (pinning ends after). Otherwise both views are
        // hidden.
        if (data.getGetTop().equals("1")) {
            img_getTop.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            long timenow = Calendar.getInstance().getTimeInMillis();
            String time = DateUtils.getTimeStampDistance(timenow,data.getTopDate());
            tv_time.setText(time + "后结束置顶");
        } else {
            img_getTop.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
        }
        // Authentication "1" shows the ic_attest_firm icon; any other value, null included, ic_attest_no.
        img_authentication.setImageResource("1".equals(data.getAuthentication()) ? R.mipmap.ic_attest_firm : R.mipmap.ic_attest_no);

        // The id becomes a string by concatenation with "", and the adapter position is read when
        // the button is tapped.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
