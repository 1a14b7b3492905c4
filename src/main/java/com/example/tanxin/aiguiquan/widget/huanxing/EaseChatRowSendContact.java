/*
 * Renders a chat row that shows a shared contact value with an icon for its kind. The message's
 * "custom_message_type" picks the icon, and direction picks which attribute supplies the text:
 * received rows show "contact", sent rows show "other_contact". The avatar is hidden on every
 * setup.
 */
package com.example.tanxin.aiguiquan.widget.huanxing;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.message.DemoHelper;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowSendContact extends EaseChatRow {

    public EaseChatRowSendContact(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    TextView tv_content;
    ImageView bubble;

    @Override
    protected void onInflateView() {
        if (DemoHelper.getInstance().isSendContactTxtMessage(message)) {
            // Both branches of the ternary name the same layout, so sent and received rows share
            // one layout, and onFindViewById looks up the same two ids without a direction test.
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_row_received_send_contact_call :
                    R.layout.ease_row_received_send_contact_call, this);
        }
    }

    @Override
    protected void onFindViewById() {
        // The bubble id is cast to an ImageView here, unlike the request rows where it is a
        // TextView, so the layout's view must match this cast.
        tv_content = (TextView) findViewById(R.id.tv_content);
        bubble = (ImageView) findViewById(R.id.bubble);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        userAvatarView.setVisibility(View.GONE);
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // Attributes read with a null default come back null when absent; a null text given to
        // setText shows as empty.
        String type=message.getStringAttribute("custom_message_type",null);
        String contact=message.getStringAttribute("contact",null);
        String contacted=message.getStringAttribute("other_contact",null);
        // Codes "230" to "233" each choose one icon: "230" uses ic_ed_num, "231" ic_chat_wechat,
        // "232" ic_chat_qq and "233" ic_chat_email. For example, a received "233" message shows
        // its "contact" value next to the email icon. Unknown codes, or a type for which
        // TextUtils.isNull is true, leave both views as inflated.
        if(!TextUtils.isNull(type)){
            switch (type){
                case  "230":
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        tv_content.setText(contact);
                        bubble.setImageResource(R.mipmap.ic_ed_num);
                    } else {
                        tv_content.setText(contacted);
                        bubble.setImageResource(R.mipmap.ic_ed_num);
                    }
                    break;
                case "231":
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        tv_content.setText(contact);
                        bubble.setImageResource(R.mipmap.ic_chat_wechat);
                    } else {
                        tv_content.setText(contacted);
                        bubble.setImageResource(R.mipmap.ic_chat_wechat);
                    }
                    break;
                case  "232":
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        tv_content.setText(contact);
                        bubble.setImageResource(R.mipmap.ic_chat_qq);
                    } else {
                        tv_content.setText(contacted);
                        bubble.setImageResource(R.mipmap.ic_chat_qq);
                    }
                    break;
                case   "233":
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        tv_content.setText(contact);
                        bubble.setImageResource(R.mipmap.ic_chat_email);
                    } else {
                        tv_content.setText(contacted);
                        bubble.setImageResource(R.mipmap.ic_chat_email);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onBubbleClick() {

    }
}
