/*
 * Renders a chat row for a résumé request, following the same inflate, look-up and set-up sequence
 * as the contact request row and reusing its received layout. Received rows show the request
 * prompt with a confirm label; sent rows show a waiting message; the avatar is hidden.
 */
package com.example.tanxin.aiguiquan.widget.huanxing;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.message.DemoHelper;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowRequestResume extends EaseChatRow {

    public EaseChatRowRequestResume(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    TextView tv_content;
    TextView tv_message;
    TextView tv_sure;

    @Override
    protected void onInflateView() {
        // No layout is inflated unless DemoHelper classifies the message as a résumé request.
        if (DemoHelper.getInstance().isRequestResumeTxtMessage(message)) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_row_received_requext_contact_call: R.layout.ease_row_sent_request_resume, this);
        }
    }

    @Override
    protected void onFindViewById() {
        // Lookups are split by direction, so only the views of the inflated layout are assigned,
        // and setup uses the same direction test.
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
        // With a default of true, the texts are filled in unless attribute "214" is present and
        // set to false.
        boolean allow = message.getBooleanAttribute("214", true);
        if(allow){
            String type=message.getStringAttribute("custom_message_type",null);
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                tv_content.setText("对方请求一份你的简历");
                tv_sure.setText("确定");
            } else {
                tv_message.setText("正在请求对方的简历");
            }
        }
    }

    @Override
    protected void onBubbleClick() {

    }
}
