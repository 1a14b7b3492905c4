/*
 * Binds a DeliveryLiteNoticeModel into a list row with a title, a date and an optional image grid.
 * setData splits the model's comma-separated image string into PhotoInfo entries for a
 * ThreeImageView. Tapping any image records the on-screen bounds of every grid view and then opens
 * PhotoActivity at the tapped position. When TextUtils.isNull reports the image string as null,
 * the grid is hidden instead.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.viewholder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryLiteNoticeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.widget.ThreeImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class DeliveryLiteNoticeViewHolder extends BaseViewHolder<DeliveryLiteNoticeModel> {
    private TextView tv_notificationTitle;
    private TextView tv_createDate;
    private ThreeImageView lay_imgMulti;

    /**
     * Inflates item_deliverylite and looks up the three views once, so setData only fills them in.
     */
    public DeliveryLiteNoticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_deliverylite);
        tv_notificationTitle = $(R.id.tv_notificationTitle);
        tv_createDate = $(R.id.tv_createDate);
        lay_imgMulti = $(R.id.lay_imgMulti);
    }


    @Override
    public void setData(DeliveryLiteNoticeModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getNotificationTitle());
        tv_createDate.setText(DateUtils.getDate(data.getSendTime()));
        // Visibility is set on both branches because rows are reused: a row that showed images
        // must hide them when it is bound to a model without any.
        if (!TextUtils.isNull(data.getDetailImg())) {
            lay_imgMulti.setVisibility(View.VISIBLE);
            // For example, "a.jpg,b.jpg" becomes two entries, each turned into a URL by
            // TextUtils.getImgUrl; a piece between two adjacent commas becomes an empty path.
            String[] imgphoto = data.getDetailImg().split(",");
            List<PhotoInfo> list = new ArrayList<>();
            for (int i = 0; i < imgphoto.length; i++) {
                list.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
            }
            lay_imgMulti.setList(list);
            lay_imgMulti.setOnItemClickListener(new ThreeImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                    // View i is paired with photo i so that each photo carries its thumbnail's
                    // global screen rect; the loop runs over the view count, so both lists must
                    // have matching lengths.
                    List<View> viewList = lay_imgMulti.getViewList();
                    for (int i = 0; i < viewList.size(); i++) {
                        Rect rect = new Rect();
                        viewList.get(i).getGlobalVisibleRect(rect);
                        photoList.get(i).setmRect(rect);
                    }
                    PhotoActivity.startActivity(getContext(), photoList, position);
                }
            });
        } else {
            lay_imgMulti.setVisibility(View.GONE);
        }
    }

}
