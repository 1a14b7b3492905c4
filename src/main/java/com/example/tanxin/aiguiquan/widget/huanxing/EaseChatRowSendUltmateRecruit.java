/*
 * Shows a recruit card in a chat row, using a received or sent layout depending on the message
 * direction. The base row's callbacks inflate the layout, cache the title, picture and badge
 * views, and then fill them from the message's string attributes. The title is set as text, the
 * main picture is loaded through GlideUtils, and the authentication badge is shown only for the
 * value "1".
 */
package com.example.tanxin.aiguiquan.widget.huanxing;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.message.DemoHelper;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowSendUltmateRecruit extends EaseChatRow {
    private TextView tv_title;
    private ImageView img_bgDetail, img_authentication;
    String id;

    public EaseChatRowSendUltmateRecruit(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Inflation happens only when the helper classifies the message as this recruit type; the
        // direction then picks one of the two layouts.
        if (DemoHelper.getInstance().isRecruitUltmateTxtMessage(message)) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_send_ultmate_recruit_call
                    : R.layout.ease_row_sent_send_ultmate_recruit, this);
        }
    }

    @Override
    protected void onFindViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_bgDetail = (ImageView) findViewById(R.id.img_bgDetail);
        img_authentication = (ImageView) findViewById(R.id.img_authentication);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // Received rows first show the body text, which the attribute block below replaces with
        // recruitTitle when it runs.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            tv_title.setText(txtBody.getMessage());
        }
        // Because the default is true, this block runs unless the attribute is explicitly false.
        if (message.getBooleanAttribute("253", true)) {
            message.getStringAttribute("custom_message_type", null);
            id = message.getStringAttribute("recruit_id", null);
            String title = message.getStringAttribute("recruitTitle", null);
            message.getStringAttribute("createDate", null);
            String authentication = message.getStringAttribute("authentication", null);
            // The raw MainPicture value is turned into a URL here, before it is loaded into
            // img_bgDetail.
            String bgDetail = TextUtils.getImgUrl(message.getStringAttribute("MainPicture", null));

            tv_title.setText(title);
            GlideUtils.getInstance().loadImageView(getContext(), bgDetail, img_bgDetail);
            // A value that TextUtils.isNull rejects hides the badge; otherwise only the exact
            // string "1" shows it, so "0" or "true" also hide it.
            if (!TextUtils.isNull(authentication)) {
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
