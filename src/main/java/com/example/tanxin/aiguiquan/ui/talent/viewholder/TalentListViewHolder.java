/*
 * Fills one talent row from an AllTalentModel, reading the resume bean for title, views, photo,
 * name, sex, province, occupation type and full-time code, and the auth bean for the verified
 * badge.
 */
package com.example.tanxin.aiguiquan.ui.talent.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.AllTalentModel;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class TalentListViewHolder extends BaseViewHolder<AllTalentModel> {
    private TextView tv_title;
    private TextView tv_browse;
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_loaction;
    private ImageView img_sex;
    private TextView tv_typeName;
    private TextView tv_fulltime;
    private TextView tv_time;
    private ImageView img_gettop;
    private ImageView img_renzheng;

    public TalentListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_talentlist);
        tv_title = $(R.id.tv_title);
        tv_browse = $(R.id.tv_browse);
        img_head = $(R.id.img_head);
        tv_name = $(R.id.tv_name);
        tv_loaction = $(R.id.tv_loaction);
        img_sex = $(R.id.img_sex);
        tv_typeName = $(R.id.tv_typeName);
        tv_fulltime = $(R.id.tv_fulltime);
        tv_time = $(R.id.tv_time);
        img_gettop = $(R.id.img_gettop);
        img_renzheng = $(R.id.img_renzheng);
    }

    @Override
    public void setData(AllTalentModel data) {
        super.setData(data);

        tv_title.setText(data.getResumeListBean().getResumeTitle());
        tv_browse.setText(data.getResumeListBean().getBrowseNum() + "浏览");
        String headurl = TextUtils.getImgUrl(data.getResumeListBean().getHeadPhoto());
        GlideUtils.getInstance().loadCricleImage(getContext(), headurl, img_head);
        tv_name.setText(data.getResumeListBean().getName());
        // Sex 0 selects ic_sex_nv; any other value selects ic_sex_nan.
        img_sex.setImageResource(data.getResumeListBean().getSex() == 0 ? R.mipmap.ic_sex_nv : R.mipmap.ic_sex_nan);
        tv_loaction.setText(data.getResumeListBean().getProvinceName());
        tv_typeName.setText(data.getResumeListBean().getOccClass().getTypeName());
        // Codes 0, 1 and 2 map to full-time/part-time, full-time and part-time; any other code
        // leaves the text as it was, which on a recycled row is the previous item's label.
        switch (data.getResumeListBean().getFullTime()) {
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

        // isAll is true when the list was loaded with occupation id "0", and then the top badge is
        // always hidden; otherwise it shows only when getGetTop() is "1".
        if(data.isAll()){//如果没有传
            img_gettop.setVisibility(View.GONE);
        }else{
            if (!TextUtils.isNull(data.getResumeListBean().getGetTop())) {
                img_gettop.setVisibility(data.getResumeListBean().getGetTop().equals("1") ? View.VISIBLE : View.GONE);
            } else {
                img_gettop.setVisibility(View.GONE);
            }
        }
        // The status is turned into text first, so the badge shows only when that text is "1"; for
        // example, a status of 0 hides it.
        if (!TextUtils.isNull("" + data.getAuthInfoBean().getPersonAuthStatus())) {
            img_renzheng.setVisibility(("" + data.getAuthInfoBean().getPersonAuthStatus()).equals("1") ? View.VISIBLE : View.GONE);
        } else {
            img_renzheng.setVisibility(View.GONE);
        }
    }
}
