/*
 * Renders a chat row for a recruit notice with a title, position name, activity time range, sex
 * requirement and an authentication badge, all read from message attributes. On received rows the
 * body text is written first as the title, then replaced by "recruitTitle" when the fill step
 * runs. Each field falls back in its own way: an unparsable time clears the time text, an
 * unmatched sex code leaves the sex text untouched, and any badge value other than "1" hides the
 * badge.
 */
package com.example.tanxin.aiguiquan.widget.huanxing;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.message.DemoHelper;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.util.Locale;

public class EaseChatRowSendNoticeRecruit extends EaseChatRow {

    public EaseChatRowSendNoticeRecruit(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Holds the "recruit_id" read during the latest setup that passed the "252" check.
     */
    String id;

    private TextView tv_notificationTitle;
    private ImageView img_authentication;

    private TextView tv_time;
    private TextView tv_sex;
    private TextView tv_typeName;

    @Override
    protected void onInflateView() {
        if (DemoHelper.getInstance().isRecruitNoticeTxtMessage(message)) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?R.layout.ease_row_received_send_notice_recruit_call : R.layout.ease_row_sent_send_notice_recruit, this);
        }
    }

    @Override
    protected void onFindViewById() {
        tv_notificationTitle = (TextView) findViewById(R.id.tv_notificationTitle);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_typeName = (TextView) findViewById(R.id.tv_typeName);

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
        // Unless "252" is present and false, every field below is filled; otherwise only a
        // received row's title, taken from the body text, is set.
        boolean allow = message.getBooleanAttribute("252", true);
        if (allow) {
            String type = message.getStringAttribute("custom_message_type", null);
            id = message.getStringAttribute("recruit_id", null);
            String recruitTitle = message.getStringAttribute("recruitTitle", null);
            String createDate = message.getStringAttribute("createDate", null);
            String authentication = message.getStringAttribute("authentication", null);
            String sex = message.getStringAttribute("sex", null);
            String typeName = message.getStringAttribute("typeName", null);
            String startTime = message.getStringAttribute("startTime", null);
            String endTime = message.getStringAttribute("endTime", null);
            tv_notificationTitle.setText(recruitTitle);
            // Locale.CHINA fixes the formatting locale, and %s inserts typeName as is; for
            // example, "cook" gives "职位 : cook".
            tv_typeName.setText(String.format(Locale.CHINA,"职位 : %s",typeName));
            try {
                // Both times must parse as long before DateUtils.formatDate formats them.
                // Long.parseLong also throws NumberFormatException on null, so a missing or
                // non-numeric start or end time lands in the catch and blanks the text instead of
                // ending setup.
                tv_time.setText("活动时间 : "+ DateUtils.formatDate(Long.parseLong(startTime))+ " - "+DateUtils.formatDate(Long.parseLong(endTime)));
            } catch (NumberFormatException e) {
                tv_time.setText("");
            }
            if (sex != null) {
                // "0", "1" and "2" map to female, male and no requirement; any other value leaves
                // tv_sex with its current text, and the null check above keeps the switch from
                // running on a missing attribute.
                switch (sex){
                    case "0":
                        tv_sex.setText("性别 : 女");
                        break;
                    case "1":
                        tv_sex.setText("性别 : 男");
                        break;
                    case "2":
                        tv_sex.setText("性别 : 不限");
                        break;
                }
            }
            if (!TextUtils.isNull(authentication)) {
                // Only the exact string "1" shows the badge; a missing value goes to the else
                // branch and hides it.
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
