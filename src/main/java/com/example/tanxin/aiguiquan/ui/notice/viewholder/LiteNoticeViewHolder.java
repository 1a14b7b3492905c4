/*
 * Binds a LiteNoticeModel into the item_home_lite row, which holds a title, a formatted creation
 * date, an optional strip of thumbnails and two badges. The image string is split into PhotoInfo
 * items for a ThreeImageView. Tapping a thumbnail stores each thumbnail view's screen bounds in
 * the matching PhotoInfo and then opens PhotoActivity at the tapped position. The badges follow
 * the same rules as in the other notice holders.
 */
package com.example.tanxin.aiguiquan.ui.notice.viewholder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.notice.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.widget.ThreeImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class LiteNoticeViewHolder extends BaseViewHolder<LiteNoticeModel> {
    private TextView tv_notificationTitle = $(R.id.tv_notificationTitle);
    private TextView tv_createDate = $(R.id.tv_createDate);
    private ImageView img_getTop = $(R.id.img_getTop);
    private ImageView img_authentication = $(R.id.img_authentication);
    private ThreeImageView lay_imgMulti = $(R.id.lay_imgMulti);
    public LiteNoticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_lite);
    }

    @Override
    public void setData(LiteNoticeModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getRecuitTitle());
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        // Both branches set the strip's visibility, so every bind decides afresh whether the strip
        // is shown.
        if (!TextUtils.isNull(data.getDetailImg())){
            lay_imgMulti.setVisibility(View.VISIBLE);
            // For example, "a.jpg,b.jpg" yields two PhotoInfo entries, each built from
            // TextUtils.getImgUrl of its part.
            String[] imgphoto = data.getDetailImg().split(",");
            List<PhotoInfo> list = new ArrayList<>();
            for (int i = 0; i < imgphoto.length; i++) {
                list.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
            }
            lay_imgMulti.setList(list);
            // A listener is registered anew on each bind, and it captures this holder's
            // lay_imgMulti.
            lay_imgMulti.setOnItemClickListener(new ThreeImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                    // record each thumbnail's on-screen bounds for the browser transition
                    List<View> viewList = lay_imgMulti.getViewList();
                    // Views and photos are paired by index, so the bounds of the i-th view go to
                    // the i-th photo.
                    for (int i = 0; i < viewList.size(); i++) {
                        Rect rect = new Rect();
                        viewList.get(i).getGlobalVisibleRect(rect);
                        photoList.get(i).setmRect(rect);
                    }
                    // position selects which photo the browser opens first.
                    PhotoActivity.startActivity(getContext(), photoList, position);
                }
            });
        }else {
            lay_imgMulti.setVisibility(View.GONE);
        }
        // isAll forces the top badge off. Otherwise the badge shows only when getTop is exactly
        // "1", so values such as "0" or "01" hide it.
        if (data.isAll()){
            img_getTop.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isNull(data.getGetTop())){
                img_getTop.setVisibility(data.getGetTop().equals("1")?View.VISIBLE:View.GONE);
            }else {
                img_getTop.setVisibility(View.GONE);
            }
        }
        // The authentication badge ignores isAll and shows only for the exact string "1".
        if (!TextUtils.isNull(data.getAuthentication())){
            img_authentication.setVisibility(data.getAuthentication().equals("1")?View.VISIBLE:View.GONE);
        }else {
            img_authentication.setVisibility(View.GONE);
        }
    }
}
