/*
 * Binds a LiteNoticeModel into a row that shows its title, creation date, an optional thumbnail
 * grid and an authentication badge. The detail image field is a comma-separated list that becomes
 * PhotoInfo entries for a ThreeImageView. Tapping a thumbnail records where each thumbnail sits on
 * screen and then opens PhotoActivity at the tapped index.
 */
package com.example.tanxin.aiguiquan.ui.message.viewholder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.widget.ThreeImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectLiteNoticeViewHolder extends BaseViewHolder<LiteNoticeModel> {

    private TextView tv_notificationTitle,
                     tv_createDate;
    private ImageView img_authentication;
    private ThreeImageView lay_imgMulti;

    public SelectLiteNoticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_selectrecurit_lite);
        tv_notificationTitle = $(R.id.tv_notificationTitle);
        tv_createDate = $(R.id.tv_createDate);
        img_authentication = $(R.id.img_authentication);
        lay_imgMulti = $(R.id.lay_imgMulti);
    }

    @Override
    public void setData(LiteNoticeModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getRecuitTitle());
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        if(!TextUtils.isNull(data.getDetailImg())){
            lay_imgMulti.setVisibility(View.VISIBLE);
            // For example "a.jpg,b.jpg" splits into two parts, and each part is turned into a URL
            // by TextUtils.getImgUrl, giving a two-entry list.
            String[] imgphoto = data.getDetailImg().split(",");
            List<PhotoInfo> list = new ArrayList<>();
            for (int i = 0; i < imgphoto.length; i++) {
                list.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
            }
            lay_imgMulti.setList(list);
            lay_imgMulti.setOnItemClickListener(new ThreeImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                    List<View> viewList = lay_imgMulti.getViewList();
                    for (int i = 0; i < viewList.size(); i++) {
                        Rect rect = new Rect();
                        viewList.get(i).getGlobalVisibleRect(rect);
                        photoList.get(i).setmRect(rect);
                    }
                    PhotoActivity.startActivity(getContext(),photoList,position);
                }
            });
        }else
            lay_imgMulti.setVisibility(View.GONE);
        // The badge is shown only when authentication equals "1"; any other value, or one that
        // TextUtils.isNull rejects, hides it.
        if(!TextUtils.isNull(data.getAuthentication())){
            img_authentication.setVisibility(data.getAuthentication().equals("1")?View.VISIBLE:View.GONE);
        }else{
            img_authentication.setVisibility(View.GONE);
        }
    }
}
