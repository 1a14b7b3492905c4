// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.widget.chatrow.EaseChatRowText (EaseUI is not
// served): the row for a plain text message, its text in a bubble.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseChatRowText extends EaseChatRow {

    protected TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        contentView = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setBackgroundColor(message.direct() == EMMessage.Direct.SEND ? Color.rgb(0xA0, 0xE7, 0x5A) : Color.WHITE);
        addView(contentView);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onUpdateView() {
    }

    /**
     * The text is set as plain text, so emoji codes stay as they are, unlike EaseUI's text row,
     * which turns them into images through its smiley helper and also updates send-status views.
     */
    @Override
    protected void onSetUpView() {
        contentView.setText(message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
    }

    @Override
    protected void onBubbleClick() {
    }
}
