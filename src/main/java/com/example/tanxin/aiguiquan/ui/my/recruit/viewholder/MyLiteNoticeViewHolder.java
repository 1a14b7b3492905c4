/*
 * Binds one LiteNoticeModel into a row of the user's own postings and forwards the row's delete,
 * pin and update buttons to an OnRecruitClickListener. setData fills the title and creation date
 * and turns the comma-separated detail image string into a photo list for the ThreeImageView. When
 * the notice is pinned it shows a pin badge with the time left, and it also toggles the
 * authentication badge. The click handlers read the listener field only when a button is tapped,
 * so setOnRecruitClickListener must be called before the user can tap.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.viewholder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.recruit.i.OnRecruitClickListener;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.widget.ThreeImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyLiteNoticeViewHolder extends BaseViewHolder<LiteNoticeModel> {
    private OnRecruitClickListener onRecruitClickListener;
    public void setOnRecruitClickListener(OnRecruitClickListener onRecruitClickListener){
        this.onRecruitClickListener = onRecruitClickListener;
    }

    private TextView tv_notificationTitle = $(R.id.tv_notificationTitle);
    private TextView tv_createDate  = $(R.id.tv_createDate);
    private ImageView img_getTop = $(R.id.img_getTop);
    private ImageView img_authentication = $(R.id.img_authentication);
    private ThreeImageView lay_imgMulti = $(R.id.lay_imgMulti);
    private TextView tv_toptime = $(R.id.tv_toptime);
    private TextView tv_delete = $(R.id.tv_delete);
    private TextView tv_top = $(R.id.tv_top);
    private TextView tv_update = $(R.id.tv_update);

    public MyLiteNoticeViewHolder(ViewGroup parent){
        super(parent, R.layout.item_myrecurit_lite);
    }

    @Override
    public void setData(final LiteNoticeModel data) {
        super.setData(data);
        tv_notificationTitle.setText(data.getRecuitTitle());
        tv_createDate.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        // With no detail images the whole image strip is hidden, not just emptied.
        if(!TextUtils.isNull(data.getDetailImg())) {
            lay_imgMulti.setVisibility(View.VISIBLE);
            // Each comma-separated entry becomes one PhotoInfo after TextUtils.getImgUrl; for
            // example "a.jpg,b.jpg" yields two entries in that order.
            String[] imgphoto = data.getDetailImg().split(",");
            List<PhotoInfo> list = new ArrayList<>();
            for (int i = 0; i < imgphoto.length; i++) {
                list.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
            }
            lay_imgMulti.setList(list);
            lay_imgMulti.setOnItemClickListener(new ThreeImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                    // Before the viewer opens, the on-screen bounds of each thumbnail are stored
                    // on the PhotoInfo at the same index. PhotoActivity then receives the list and
                    // the tapped position.
                    List<View> viewList = lay_imgMulti.getViewList();
                    for (int i = 0; i < viewList.size(); i++) {
                        Rect bounds = new Rect();
                        viewList.get(i).getGlobalVisibleRect(bounds);
                        photoList.get(i).setmRect(bounds);
                    }
                    PhotoActivity.startActivity(getContext(), photoList, position);
                }
            });
        }else{
            lay_imgMulti.setVisibility(View.GONE);
        }
        // Only the exact string "1" counts as pinned. The text reads the span from now to
        // getTopDate, as rendered by DateUtils.getTimeStampDistance, followed by 后结束置顶 (pinning
        // ends after).
        if (data.getGetTop().equals("1")) {
            img_getTop.setVisibility(View.VISIBLE);
            tv_toptime.setVisibility(View.VISIBLE);
            long timenow = Calendar.getInstance().getTimeInMillis();
            String time = DateUtils.getTimeStampDistance(timenow,data.getTopDate());
            tv_toptime.setText(String.format(Locale.CHINA,"%s后结束置顶",time));
        } else {
            img_getTop.setVisibility(View.GONE);
            tv_toptime.setVisibility(View.GONE);
        }

        // When TextUtils.isNull reports no value the badge is hidden; otherwise it shows only for
        // "1".
        if (!TextUtils.isNull(data.getAuthentication())) {
            img_authentication.setVisibility(data.getAuthentication().equals("1") ? View.VISIBLE : View.GONE);
        }else{
            img_authentication.setVisibility(View.GONE);
        }

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the listener gets the row's current
                // position rather than the one at bind time; the id is sent as a string by
                // concatenating it with "".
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
