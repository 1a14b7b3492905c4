/*
 * Fills one list row for a moment: author name and round avatar, time, text, like and comment
 * counts, label chips and an image grid. setData fills the views and installs click listeners that
 * pass follow, unfollow, like and avatar taps to the OnItemOnClickListen given by
 * setOnItemOnClickListen. isFocus and isAgree hold the row's current follow and like state, and
 * setFocus and setAgree update them. The follow click reads isFocus only when tapped, so a later
 * setFocus call changes which callback fires. Image taps open PhotoActivity with the on-screen
 * rectangle of each thumbnail.
 */
package com.example.tanxin.aiguiquan.ui.daily.viewholder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.daily.model.DailyModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.widget.MultiImageView;
import com.google.android.flexbox.FlexboxLayout;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class DailyViewHolder extends BaseViewHolder<DailyModel.DataBean.MomentInfoBean> {
    OnItemOnClickListen onItemOnClickListen;
    private boolean isFocus = false;//是否关注
    private boolean isAgree = false;//是否点赞


    public DailyViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_daily);

    }

    /**
     * These field initializers run after the super constructor has inflated item_daily, so each $
     * lookup finds its view in that inflated layout.
     */
    private TextView tv_name = $(R.id.tv_name);
    private TextView tv_follow = $(R.id.tv_follow);
    private ImageView img_head = $(R.id.img_head);
    private FlexboxLayout lay_fex = $(R.id.lay_fex);
    private TextView tv_time = $(R.id.tv_time);
    private TextView tv_content = $(R.id.tv_content);
    private TextView tv_comment = $(R.id.tv_comment);
    private TextView tv_like = $(R.id.tv_like);
    private ImageView img_like = $(R.id.img_like);
    private MultiImageView lay_imgMulti = $(R.id.lay_imgMulti);

    @Override
    public void setData(final DailyModel.DataBean.MomentInfoBean data) {
        super.setData(data);
        tv_name.setText(data.getMember().getNickName());
       // The avatar URL is a fixed server prefix followed by the head image path after
       // TextUtils.repalaceImgUrl has rewritten it.
       String url= "http://www.host.example" + TextUtils.repalaceImgUrl(data.getMember().getHeadImg());
        GlideUtils.getInstance().loadCricleImage(getContext(),url ,img_head);
        // createDate is turned into a timestamp and then formatted back into the display string.
        tv_time.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        tv_content.setText(data.getContent());
        // The holder is reused for other items, so chips from the previous item are removed here.
        // Otherwise the labels would pile up across binds.
        lay_fex.removeAllViewsInLayout();
        tv_like.setText(data.getAgreeNum() + "");
        tv_comment.setText(data.getReplyNum() + "");
        String focus = data.getIsFocus();
        // Followed means only that TextUtils.isNull does not reject the value; the value itself is
        // never examined.
        isFocus = !TextUtils.isNull(focus);
        setFocus(isFocus);
        String agree = data.getIsAgree();
        // Liked means the value is present and is not "2": "1" gives liked, while "2" or a missing
        // value gives not liked.
        if (!TextUtils.isNull(agree) && !agree.equals("2")) {
            isAgree = true;
        } else {
            isAgree = false;
        }

        setAgree(isAgree);
        /**
         * 判断是否是自己，如果是自己则隐藏关注按钮
         */
        if (!TextUtils.isNull(MyPreUtil.getMemberId())) {
            if (MyPreUtil.getMemberId().equals(data.getMember().getMemberId() + "")) {
                tv_follow.setVisibility(View.GONE);
            } else {
                tv_follow.setVisibility(View.VISIBLE);

            }
        } else {
            tv_follow.setVisibility(View.VISIBLE);

        }

        // The listeners are created again on every bind so they capture this item's data.
        // onItemOnClickListen must be non-null by the time the user taps.
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFocus) {
                    onItemOnClickListen.cancelFollow(data);
                } else {
                    onItemOnClickListen.follow(data);
                }
            }
        });
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is passed so the caller can refresh just this row.
                onItemOnClickListen.agree(data,getAdapterPosition());

            }
        });
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemOnClickListen.onClickHead(data);

            }
        });
        // classifyLabel is comma-separated and each piece becomes one chip: "a,b" gives two chips.
        String type=data.getClassifyLabel();
        if (!TextUtils.isNull(type)){
            lay_fex.setVisibility(View.VISIBLE);
            String[] typeStr=type.split(",");
            for (String s : typeStr) {
                TextUtils.addFelx(s,getContext(),lay_fex,R.color.text9,R.drawable.bg_fillet_appcomtent);

            }
        }else {
            lay_fex.setVisibility(View.GONE);

        }
        /**
         * 处理图片
         */
        if (!TextUtils.isNull(data.getShowImg())){
            lay_imgMulti.setVisibility(View.VISIBLE);
            // showImg is comma-separated. Each path goes through TextUtils.getImgUrl and is
            // wrapped in a PhotoInfo in the same order.
            String[] imgphoto=data.getShowImg().split(",");
            List<PhotoInfo> list =  new ArrayList<>();
            for (int i = 0; i < imgphoto.length; i++) {
                list.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
            }
           lay_imgMulti.setList(list);
         lay_imgMulti.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
             @Override
             public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                 // Each grid view's on-screen rectangle is stored in the PhotoInfo at the same
                 // index, so the browser can start from the thumbnail's position. This indexing
                 // needs photoList to be at least as long as viewList.
                 List<View> viewList= lay_imgMulti.getViewList();
                 for (int i = 0; i <viewList.size() ; i++) {
                     Rect rect = new Rect();
                     viewList.get(i).getGlobalVisibleRect(rect);
                     photoList.get(i).setmRect(rect);
                 }

                     PhotoActivity.startActivity(getContext(), photoList, position);

             }
         });
        }else {
            lay_imgMulti.setVisibility(View.GONE);

        }
    }

    /*
    设置关注的样式
     */
    public void setFocus(boolean isFocus) {
        // The state is stored before the styling so the follow click handler sees the new value.
        // Followed gives grey text on white; not followed gives white text on the rounded
        // drawable.
        this.isFocus = isFocus;
        if (isFocus) {
            tv_follow.setText("已关注");
            tv_follow.setTextColor(getContext().getResources().getColor(R.color.textC));
            tv_follow.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        } else {
            tv_follow.setText("+ 关注");
            tv_follow.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_follow.setBackgroundResource(R.drawable.btn_daily_fillet);
        }
    }

    /**
     * Stores the like state and switches the icon between the selected and plain like images.
     */
    public void setAgree(boolean isAgree) {
        this.isAgree = isAgree;
        if (isAgree) {
            img_like.setImageResource(R.mipmap.ic_daily_like_select);
        } else {
            img_like.setImageResource(R.mipmap.ic_daily_like);

        }
    }

    /**
     * 关注、点赞和头像点击的回调
     */
    public interface OnItemOnClickListen {
        public void follow(DailyModel.DataBean.MomentInfoBean data);

        public void cancelFollow(DailyModel.DataBean.MomentInfoBean data);

        public void agree(DailyModel.DataBean.MomentInfoBean data,int position);
        public void onClickHead(DailyModel.DataBean.MomentInfoBean data);

    }

    /**
     * The bound listeners read this field only when tapped, so setting it after setData still
     * works for rows already bound.
     */
    public void setOnItemOnClickListen(OnItemOnClickListen onItemOnClickListen) {
        this.onItemOnClickListen = onItemOnClickListen;
    }
}
