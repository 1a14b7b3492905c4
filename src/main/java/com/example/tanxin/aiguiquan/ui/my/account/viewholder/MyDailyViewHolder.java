/*
 * Binds one moment post to a list row and reports taps outward. setData fills in author, avatar,
 * time, content, like and reply counts, category tags and an image grid, and wires click handlers
 * that call the OnItemOnClickListen registered through setOnItemOnClickListen. The like icon
 * follows the isAgree field, which binding sets from the post and setAgree can change later. An
 * image tap records each thumbnail's on-screen bounds and then opens PhotoActivity at the tapped
 * index.
 */
package com.example.tanxin.aiguiquan.ui.my.account.viewholder;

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

public class MyDailyViewHolder extends BaseViewHolder<DailyModel.DataBean.MomentInfoBean> {

    private boolean isAgree = false;

    private TextView tv_name;
    private TextView tv_delete;
    private ImageView img_head;
    private FlexboxLayout lay_fex;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_comment;
    private TextView tv_like;
    private ImageView img_like;

    private MultiImageView lay_imgMulti;

    /**
     * Must be registered before the user taps like or delete, because those handlers call it
     * directly.
     */
    OnItemOnClickListen onItemOnClickListen;

    public MyDailyViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_my_daily);
        tv_name = $(R.id.tv_name);
        tv_delete = $(R.id.tv_delete);
        img_head = $(R.id.img_head);
        lay_fex = $(R.id.lay_fex);
        tv_time = $(R.id.tv_time);
        tv_content = $(R.id.tv_content);
        tv_comment = $(R.id.tv_comment);
        tv_like = $(R.id.tv_like);
        img_like = $(R.id.img_like);

        lay_imgMulti = $(R.id.lay_imgMulti);
    }

    @Override
    public void setData(final DailyModel.DataBean.MomentInfoBean data) {
        super.setData(data);

        tv_name.setText(data.getMember().getNickName());
        // The avatar path is rewritten by TextUtils.repalaceImgUrl, prefixed with a fixed host and
        // loaded as a circular image.
        String url = "http://www.app-host.example" + TextUtils.repalaceImgUrl(data.getMember().getHeadImg());
        GlideUtils.getInstance().loadCricleImage(getContext(), url, img_head);
        tv_time.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        tv_content.setText(data.getContent());
        // Rows are recycled, so tags added for an earlier post are cleared here before the new
        // ones are added below; otherwise tags would pile up from bind to bind.
        lay_fex.removeAllViewsInLayout();

        tv_like.setText(data.getAgreeNum() + "");
        tv_comment.setText(data.getReplyNum() + "");
        String agree = data.getIsAgree();
        // A value that TextUtils.isNull flags, or "2", means not liked; any other value, for
        // example "1", shows the selected icon.
        if (TextUtils.isNull(agree) || agree.equals("2")) {
            isAgree = false;
        } else {
            isAgree = true;
        }
        setAgree(isAgree);

        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the reported position takes account
                // of items inserted or removed since the row was bound.
                onItemOnClickListen.agree(data, getAdapterPosition());
            }
        });

        // Delete is shown only when a stored member id exists and equals the post author's id
        // turned into a string by appending an empty string.
        if (!TextUtils.isNull(MyPreUtil.getMemberId()) && MyPreUtil.getMemberId().equals(data.getMember().getMemberId() + "")) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemOnClickListen.detele(data, getAdapterPosition());
                }
            });

        } else {
            // Hidden explicitly so a recycled row that showed delete for the user's own post does
            // not keep the button.
            tv_delete.setVisibility(View.GONE);
        }

        String type = data.getClassifyLabel();
        if (!TextUtils.isNull(type)) {
            lay_fex.setVisibility(View.VISIBLE);
            // Labels are comma-separated; "a,b" yields two tag views, each added through
            // TextUtils.addFelx with the given text color and background.
            String[] types = type.split(",");
            for (String ty : types) {
                TextUtils.addFelx(ty, getContext(), lay_fex, R.color.text9, R.drawable.bg_fillet_appcomtent);
            }
        } else {
            lay_fex.setVisibility(View.GONE);
        }

        if (!TextUtils.isNull(data.getShowImg())) {
            lay_imgMulti.setVisibility(View.VISIBLE);
            // Each comma-separated path becomes a PhotoInfo holding the URL from
            // TextUtils.getImgUrl, in the order it appears in the string.
            String[] imgphoto = data.getShowImg().split(",");
            List<PhotoInfo> list = new ArrayList<>();
            for (int i = 0; i < imgphoto.length; i++) {
                list.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
            }

            lay_imgMulti.setList(list);
            lay_imgMulti.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ArrayList<PhotoInfo> imgs, int index) {
                    //记录每张图片在屏幕上的位置
                    List<View> viewList = lay_imgMulti.getViewList();
                    // Thumbnail views and photos are paired by index; each photo gets a new Rect
                    // filled with its view's global visible bounds for PhotoActivity to use.
                    for (int i = 0; i < viewList.size(); i++) {
                        final Rect rect = new Rect();
                        viewList.get(i).getGlobalVisibleRect(rect);
                        imgs.get(i).setmRect(rect);
                    }

                    PhotoActivity.startActivity(getContext(), imgs, index);
                }
            });

        } else {
            lay_imgMulti.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the state and switches between the selected and plain like images, so the field and
     * the icon stay in step.
     */
    public void setAgree(boolean isAgree) {
        this.isAgree = isAgree;
        img_like.setImageResource(isAgree ? R.mipmap.ic_daily_like_select : R.mipmap.ic_daily_like);
    }

    public interface OnItemOnClickListen {
        void agree(DailyModel.DataBean.MomentInfoBean data, int position);

        void detele(DailyModel.DataBean.MomentInfoBean data, int position);
    }

    public void setOnItemOnClickListen(OnItemOnClickListen onItemOnClickListen) {
        this.onItemOnClickListen = onItemOnClickListen;
    }

}
