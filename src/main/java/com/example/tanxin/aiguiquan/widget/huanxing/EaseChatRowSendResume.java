/*
 * Shows a resume card in a chat row, using a received or sent layout depending on the message
 * direction. The base row calls onInflateView to pick the layout, onFindViewById to cache its
 * views, and onSetUpView to fill them from the message's string attributes. Text values go in as
 * they are, the sex and work-time codes become an icon or a label, and the head photo is loaded
 * through GlideUtils.
 */
package com.example.tanxin.aiguiquan.widget.huanxing;

import android.content.Context;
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

public class EaseChatRowSendResume extends EaseChatRow {
    TextView tv_title, tv_name, tv_loaction, tv_typeName, tv_fulltime;
    ImageView img_head, img_sex;
    String id;

    public EaseChatRowSendResume(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Only a message that the helper classifies as a resume gets a layout; received rows use
        // the call layout and sent rows use the sent one.
        if (DemoHelper.getInstance().isResumeTxtMessage(message)) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_sendresume_call
                    : R.layout.ease_row_sent_sendresume, this);
        }
    }

    @Override
    protected void onFindViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_loaction = (TextView) findViewById(R.id.tv_loaction);
        tv_typeName = (TextView) findViewById(R.id.tv_typeName);
        tv_fulltime = (TextView) findViewById(R.id.tv_fulltime);
        img_head = (ImageView) findViewById(R.id.img_head);
        img_sex = (ImageView) findViewById(R.id.img_sex);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // The body text set here stays only when the block below is skipped, because that block
        // overwrites tv_title with resumeTitle.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            tv_title.setText(txtBody.getMessage());
        }
        // The default is true, so the card is also filled when the attribute is absent; only an
        // explicit false skips it.
        if (message.getBooleanAttribute("240", true)) {
            message.getStringAttribute("custom_message_type", null);
            id = message.getStringAttribute("resume_id", null);
            String name = message.getStringAttribute("name", null);
            String resumeTitle = message.getStringAttribute("resumeTitle", null);
            String headPhoto = message.getStringAttribute("headPhoto", null);
            String provinceName = message.getStringAttribute("provinceName", null);
            String sex = message.getStringAttribute("sex", null);
            String fullTime = message.getStringAttribute("fullTime", null);
            String typeName = message.getStringAttribute("typeName", null);
            message.getStringAttribute("createDate", null);

            tv_title.setText(resumeTitle);
            tv_name.setText(name);
            tv_typeName.setText(typeName);
            tv_loaction.setText(provinceName);
            // Null becomes "" because a switch on a null String throws NullPointerException; any
            // value other than "0" or "1" leaves img_sex unchanged.
            switch (sex == null ? "" : sex) {
                case "0"://女
                    img_sex.setImageResource(R.mipmap.ic_sex_nv);
                    break;
                case "1"://男
                    img_sex.setImageResource(R.mipmap.ic_sex_nan);
                    break;
            }
            // The same null guard applies here: "0" shows both work types, "1" full-time and "2"
            // part-time, and any other value leaves the text as it was.
            switch (fullTime == null ? "" : fullTime) {
                case "0":
                    tv_fulltime.setText("全职/兼职");
                    break;
                case "1":
                    tv_fulltime.setText("全职");
                    break;
                case "2":
                    tv_fulltime.setText("兼职");
                    break;
            }
            // The raw photo value goes through TextUtils.getImgUrl before it is loaded into
            // img_head.
            GlideUtils.getInstance().loadCricleImage(getContext(), TextUtils.getImgUrl(headPhoto), img_head);
        }

    }

    @Override
    protected void onBubbleClick() {

    }
}
