/*
 * Binds one downloaded-resume record into a list row. The constructor inflates
 * item_recruit_receive, and the field initializers then look up the row's views. setData copies
 * the resume's title, name, occupation type and province and the download time into those views,
 * picks a work-type label, loads the head photo as a circle and picks a sex icon. All values come
 * from the record's resume and download sub-objects.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.AllDownRecruitModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class DownloadRecruitViewHolder  extends BaseViewHolder<AllDownRecruitModel>{
    /**
     * Field initializers run after the super constructor returns, so the layout is already
     * inflated when each $ lookup runs.
     */
    TextView tv_title = $(R.id.tv_title);
    TextView tv_name = $(R.id.tv_name);
    TextView tv_loaction = $(R.id.tv_loaction);
    TextView tv_typeName = $(R.id.tv_typeName);
    TextView tv_fulltime = $(R.id.tv_fulltime);
    TextView tv_time = $(R.id.tv_time);
    ImageView img_head = $(R.id.img_head);
    ImageView img_sex = $(R.id.img_sex);
    public DownloadRecruitViewHolder(ViewGroup parent){
        super(parent, R.layout.item_recruit_receive);
    }

    @Override
    public void setData(AllDownRecruitModel data) {
        super.setData(data);
        tv_title.setText(data.getResumeInfoBean().getResumeTitle());
        tv_name.setText(data.getResumeInfoBean().getName());
        tv_typeName.setText(data.getResumeInfoBean().getOccClass().getTypeName());
        tv_time.setText(DateUtils.getDate(data.getDownloadInfoBean().getDownloadTime()));
        // 0 shows 全职/兼职 (full or part time), 1 full time and 2 part time; any other value sets no
        // text, so the view keeps what it held before.
        switch (data.getResumeInfoBean().getFullTime()) {
            case 0:
                tv_fulltime.setText("全职/兼职");
                break;
            case 1:
                tv_fulltime.setText("全职");
                break;
            case 2:
                tv_fulltime.setText("兼职");
                break;
        }
        tv_loaction.setText(data.getResumeInfoBean().getProvinceName());
        // The resume's photo path is passed through TextUtils.repalaceImgUrl and appended to a
        // fixed site root before loading.
        GlideUtils.getInstance().loadCricleImage(getContext(), "http://www.jobsite.example"+ TextUtils.repalaceImgUrl(data.getResumeInfoBean().getHeadPhoto()),img_head);
        // Sex 0 picks the ic_sex_nv icon; every other value picks ic_sex_nan.
        img_sex.setImageResource(data.getResumeInfoBean().getSex()==0?R.mipmap.ic_sex_nv:R.mipmap.ic_sex_nan);
    }
}
