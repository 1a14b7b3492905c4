/*
 * Renders a chat row for a full recruit post: title, salary type, position name, sex requirement,
 * work-time kind and an authentication badge. The row looks up all six views for both directions.
 * On received rows it first shows the body text as the title, then fills every view from message
 * attributes once the "250" check passes.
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

public class EaseChatRowSendRecruit extends EaseChatRow {

    public EaseChatRowSendRecruit(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Holds the "recruit_id" read during the latest setup of this row.
     */
    String id;

    TextView tv_notificationTitle;
    TextView tv_salaryType;
    TextView tv_typeName;
    TextView tv_sex;
    TextView tv_fullTime;
    ImageView img_authentication;

    @Override
    protected void onInflateView() {
        if (DemoHelper.getInstance().isRecruitTxtMessage(message)) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_sendrecruit_call : R.layout.ease_row_sent_sendrecruit, this);
        }
    }

    @Override
    protected void onFindViewById() {
        tv_notificationTitle = (TextView) findViewById(R.id.tv_notificationTitle);
        tv_salaryType = (TextView) findViewById(R.id.tv_salaryType);
        tv_typeName = (TextView) findViewById(R.id.tv_typeName);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_fullTime = (TextView) findViewById(R.id.tv_fullTime);
        img_authentication = (ImageView) findViewById(R.id.img_authentication);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            tv_notificationTitle.setText(txtBody.getMessage());
        }
        // The fill step runs unless attribute "250" is present and false; otherwise only a
        // received row's body-text title is shown.
        boolean allow = message.getBooleanAttribute("250", true);
        if (allow) {
            String type = message.getStringAttribute("custom_message_type", null);
            id = message.getStringAttribute("recruit_id", null);
            String recruitTitle = message.getStringAttribute("recruitTitle", null);
            String sex = message.getStringAttribute("sex", null);
            String fullTime = message.getStringAttribute("fullTime", null);
            String typeName = message.getStringAttribute("typeName", null);
            String authentication = message.getStringAttribute("authentication", null);
            String salaryType = message.getStringAttribute("salaryType", null);
            String createDate = message.getStringAttribute("createDate", null);
            // This overwrites the body text set above for received rows. Salary type and position
            // name are shown as received, and a missing value shows as empty.
            tv_notificationTitle.setText(recruitTitle);
            tv_salaryType.setText(salaryType);
            tv_typeName.setText(typeName);
            if (sex != null) {
                // Codes map "0" to female, "1" to male and "2" to no requirement; other codes
                // leave tv_sex unchanged, and the null check keeps a missing attribute out of the
                // switch.
                switch (sex){
                    case "0":
                        tv_sex.setText("女");
                        break;
                    case "1":
                        tv_sex.setText("男");
                        break;
                    case "2":
                        tv_sex.setText("性别不限");
                        break;
                }
            }
            if (fullTime != null) {
                // Codes map "0" to full or part time, "1" to full time and "2" to part time; for
                // example, "2" shows "兼职". Unmatched values leave tv_fullTime unchanged.
                switch (fullTime){
                    case "0":
                        tv_fullTime.setText("全职/兼职");
                        break;
                    case "1":
                        tv_fullTime.setText("全职");
                        break;
                    case "2":
                        tv_fullTime.setText("兼职");
                        break;
                }
            }

            if (!TextUtils.isNull(authentication)) {
                // The badge is visible only for the exact value "1"; missing or other values hide
                // it.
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
