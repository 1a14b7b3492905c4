/*
 * Renders a chat row for a contact-exchange request. The row inflates a received or sent layout
 * based on message direction, looks up the views that belong to that layout, then fills them from
 * the message's "custom_message_type" attribute. Received rows get a prompt and a confirm label,
 * sent rows get a waiting message, and the avatar is hidden in both. The view fields are shared
 * between the lookup and setup steps, so setup depends on lookup having run for the same
 * direction.
 */
package com.example.tanxin.aiguiquan.widget.huanxing;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.message.DemoHelper;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowRequestContact extends EaseChatRow {

    public EaseChatRowRequestContact(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    TextView tv_content;
    TextView tv_message;
    TextView tv_sure;

    @Override
    protected void onInflateView() {
        // The layout is inflated only for messages that DemoHelper classifies as contact requests;
        // otherwise no layout is added to this row.
        if (DemoHelper.getInstance().isRequestContactTxtMessage(message)) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_row_received_requext_contact_call : R.layout.ease_row_sent_request_resume, this);
        }
    }

    @Override
    protected void onFindViewById() {
        // Only the views for the current direction are looked up, so tv_content and tv_sure stay
        // null on sent rows and tv_message stays null on received rows; onSetUpView repeats the
        // same direction test before touching any of them.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            tv_content = (TextView) findViewById(R.id.tv_content);
            tv_sure = (TextView) findViewById(R.id.bubble);
        } else {
            tv_message = (TextView) findViewById(R.id.tv_message);
        }
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        userAvatarView.setVisibility(View.GONE);
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String type=message.getStringAttribute("custom_message_type",null);
        String contact=message.getStringAttribute("contact",null);
        // Type codes "210" to "213" each pick one contact kind. For example, "210" on a received
        // message shows the phone exchange prompt with a confirm label, and on a sent message
        // shows the waiting text. Any other code leaves the views as inflated.
        if(!TextUtils.isNull(type)){
            switch (type){
                case  "210":
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        tv_content.setText("对方请求交换电话");
                        tv_sure.setText("确定");
                    } else {
                        tv_message.setText("正在请求对方电话");
                    }
                    break;
                case "211":
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        tv_content.setText("对方请求交换微信");
                        tv_sure.setText("确定");
                    } else {
                        tv_message.setText("正在请求对方微信");
                    }
                    break;
                case  "212":
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        tv_content.setText("对方请求交换QQ");
                        tv_sure.setText("确定");
                    } else {
                        tv_message.setText("正在请求对方QQ");
                    }
                    break;
                case  "213":
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        tv_content.setText("对方请求交换邮箱");
                        tv_sure.setText("确定");
                    } else {
                        tv_message.setText("正在请求对方邮箱");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onBubbleClick() {

    }
}
