/*
 * Renders a chat row for a short recruit post: a title, an optional strip of thumbnails and an
 * authentication badge, all taken from message attributes. On received rows, setup first writes
 * the text body into the title, then overwrites it with "recruitTitle" when the fill step runs.
 * Tapping a thumbnail records each thumbnail's on-screen bounds into its PhotoInfo and then opens
 * PhotoActivity at the tapped position.
 */
package com.example.tanxin.aiguiquan.widget.huanxing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.message.DemoHelper;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.widget.ThreeImageView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class EaseChatRowSendLiteRecruit extends EaseChatRow {

    public EaseChatRowSendLiteRecruit(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Holds the "recruit_id" of the message last set up on this row; it is rewritten on each
     * onSetUpView that passes the "251" check.
     */
    String id;

    private TextView tv_notificationTitle;
    private ThreeImageView lay_imgMulti;
    private ImageView img_authentication;

    @Override
    protected void onInflateView() {
        if (DemoHelper.getInstance().isRecruitLiteTxtMessage(message)) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_row_received_send_lite_recruit_call : R.layout.ease_row_sent_send_lite_recruit, this);
        }
    }

    @Override
    protected void onFindViewById() {
        tv_notificationTitle = (TextView) findViewById(R.id.tv_notificationTitle);
        lay_imgMulti = (ThreeImageView) findViewById(R.id.lay_imgMulti);
        img_authentication = (ImageView) findViewById(R.id.img_authentication);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        final EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            tv_notificationTitle.setText(txtBody.getMessage());
        }
        // Because the default is true, the attribute fields fill in unless "251" is present and
        // false; in that case a received row keeps the body text as its title.
        boolean allow = message.getBooleanAttribute("251", true);
        if (allow) {
            String type = message.getStringAttribute("custom_message_type", null);
            id = message.getStringAttribute("recruit_id", null);
            String recruitTitle = message.getStringAttribute("recruitTitle", null);
            String createDate = message.getStringAttribute("createDate", null);
            String authentication = message.getStringAttribute("authentication", null);
            String img_detail = message.getStringAttribute("img_bgDetail", null);
            // This runs after the body text assignment, so the recruit title wins; if
            // "recruitTitle" is absent, the null title shows as empty.
            tv_notificationTitle.setText(recruitTitle);

            if (!TextUtils.isNull(img_detail)) {
                lay_imgMulti.setVisibility(View.VISIBLE);
                // The value is a comma-separated list, and each part is turned into an image URL
                // by TextUtils.getImgUrl. For example, "a.jpg,b.jpg" gives two PhotoInfo entries
                // in the same order.
                String[] img_list = img_detail.split(",");
                List<PhotoInfo> photoInfoList = new ArrayList<>();
                for (int i = 0; i < img_list.length; i++) {
                    photoInfoList.add(new PhotoInfo(TextUtils.getImgUrl(img_list[i])));
                }
                lay_imgMulti.setList(photoInfoList);
                lay_imgMulti.setOnItemClickListener(new ThreeImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ArrayList<PhotoInfo> list, int pos) {
                        // Each thumbnail view's visible screen rectangle is stored on the
                        // PhotoInfo at the same index. This pairs views and list entries by
                        // position and needs the list to be at least as long as the view list.
                        List<View> views = lay_imgMulti.getViewList();
                        for (int i = 0; i < views.size(); i++) {
                            Rect rect = new Rect();
                            views.get(i).getGlobalVisibleRect(rect);
                            list.get(i).setmRect(rect);
                        }
                        // pos is the tapped index handed back by ThreeImageView and is passed on
                        // unchanged together with the list carrying the rectangles.
                        PhotoActivity.startActivity(context, list, pos);
                    }
                });

            } else
                lay_imgMulti.setVisibility(View.GONE);
            if (!TextUtils.isNull(authentication)) {
                // Only the exact value "1" shows the badge; for example, "0" or "true" hide it, as
                // does a missing value in the else branch.
                img_authentication.setVisibility(authentication.equals("1") ? View.VISIBLE : View.GONE);
            } else {
                img_authentication.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onBubbleClick() {

    }
}
