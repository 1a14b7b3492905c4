/*
 * Binds one personal resume entry into the item_checkresume row layout. setData copies the resume
 * title, name, job type, province and formatted creation date into text views. It also loads the
 * head photo as a circular image and maps the sex and full-time codes to an icon and a label.
 */
package com.example.tanxin.aiguiquan.ui.notice.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.MyResumeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CheckResumeViewHolder extends BaseViewHolder<MyResumeModel.DataBean.PersonalResumeInfoBean> {
    TextView tv_notificationTitle = $(R.id.tv_notificationTitle);
    TextView tv_name = $(R.id.tv_name);
    TextView tv_loaction = $(R.id.tv_loaction);
    TextView tv_typeName = $(R.id.tv_typeName);
    TextView tv_fulltime = $(R.id.tv_fulltime);
    TextView tv_createDate = $(R.id.tv_createDate);
    ImageView img_head = $(R.id.img_head);
    ImageView img_sex = $(R.id.img_sex);

    public CheckResumeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_checkresume);
    }

    @Override
    public void setData(MyResumeModel.DataBean.PersonalResumeInfoBean data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getResumeTitle());
        tv_name.setText(data.getName());
        tv_typeName.setText(data.getOccClass().getTypeName());
        // The image is loaded with MyPreUtil.mContext rather than the holder's own context, and
        // the photo path is passed through TextUtils.getImgUrl first.
        GlideUtils.getInstance().loadCricleImage(MyPreUtil.mContext, TextUtils.getImgUrl(data.getHeadPhoto()), img_head);
        // Sex is an int here: 0 selects the ic_sex_nv icon and 1 selects ic_sex_nan.
        switch (data.getSex()){
            case 0:
                img_sex.setImageResource(R.mipmap.ic_sex_nv);
                break;
            case 1:
                img_sex.setImageResource(R.mipmap.ic_sex_nan);
                break;
        }
        // Full-time code: 0 shows "全职/兼职", 1 shows "全职" and 2 shows "兼职", the same mapping that
        // RecruitViewHolder uses.
        switch (data.getFullTime()){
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
        tv_loaction.setText(data.getProvinceName());
        // The creation date string is first turned into a timestamp, then DateUtils.getDate
        // formats that timestamp back into display text.
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
    }
}
