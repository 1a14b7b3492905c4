/*
 * Binds each comment row: avatar, text, formatted reply time and author name. Rows with replyType
 * 1 hide the reply section and divider; other types show whom the comment replies to. Only
 * comments by the stored member get a clickable delete label, and delete and avatar clicks are
 * reported through the adapter's child-click mechanism.
 */
package com.example.tanxin.aiguiquan.ui.daily;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.daily.model.CommentModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentModel.DataBean.CommentInfoBean, BaseViewHolder> {


    public CommentAdapter(@Nullable List<CommentModel.DataBean.CommentInfoBean> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentModel.DataBean.CommentInfoBean item) {
        ImageView img_head = helper.getView(R.id.img_head);
        // The head image path goes through repalaceImgUrl, is prefixed with the server host and is
        // loaded as a circle.
        String url = "http://www.app-server.example" + TextUtils.repalaceImgUrl(item.getMember().getHeadImg());
        GlideUtils.getInstance().loadCricleImage(mContext, url, img_head);

        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, DateUtils.getDate(item.getReplyTime()));
        helper.setText(R.id.tv_commentName, item.getMember().getNickName());

        LinearLayout lay_reply = helper.getView(R.id.lay_reply);
        if (item.getReplyType() == 1) {
            lay_reply.setVisibility(View.GONE);
            helper.setVisible(R.id.view, false);
        } else {
            helper.setVisible(R.id.view, true);
            lay_reply.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_replyName, item.getRepmember().getNickName());
        }

        // The numeric author id is compared as text, so 42 becomes "42"; an empty stored id never
        // matches.
        if (!TextUtils.isNull(MyPreUtil.getMemberId())
                && MyPreUtil.getMemberId().equals("" + item.getMember().getMemberId())) {
            //自己评论 显示删除按钮
            helper.setText(R.id.tv_delete, "删除")
                    .addOnClickListener(R.id.tv_delete);
        } else {
            // Rows are recycled, so a row that once showed delete for the user's own comment must
            // lose its label and listener here.
            helper.setText(R.id.tv_delete, "");
            helper.getView(R.id.tv_delete).setOnClickListener(null);
        }

        helper.addOnClickListener(R.id.img_head);
    }
}
