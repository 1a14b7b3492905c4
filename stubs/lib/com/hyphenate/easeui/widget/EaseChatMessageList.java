// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.widget.EaseChatMessageList (EaseUI is not
// served): the messages of the current account's conversation with one user, oldest first, in a
// ListView. Each message is drawn by a row (widget.chatrow.EaseChatRow): the custom row provider's row
// when the provider gives the message a custom type (1..its type count), else EaseChatRowText. Rows are
// reused only for messages of the same view type. Taps on a row go to the item click listener.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends RelativeLayout {

    protected final ListView listView;
    protected EMConversation conversation;
    protected EaseCustomChatRowProvider customRowProvider;
    protected EaseChatRow.MessageListItemClickListener itemClickListener;
    protected final MessageAdapter adapter = new MessageAdapter();
    private List<EMMessage> messages = new ArrayList<>();

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the current account's conversation with toChatUsername (made if there is none yet);
     * customChatRowProvider may be null.
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        this.customRowProvider = customChatRowProvider;
        EMConversation.EMConversationType type = chatType == EaseConstant.CHATTYPE_GROUP
                ? EMConversation.EMConversationType.GroupChat
                : chatType == EaseConstant.CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom
                : EMConversation.EMConversationType.Chat;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public void setItemClickListener(EaseChatRow.MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Reloads the messages. */
    public void refresh() {
        messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
    }

    /** Reloads and shows the last message. */
    public void refreshSelectLast() {
        refresh();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    protected class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** 0 a sent text, 1 a received text, 1 + t a custom row of type t. */
        @Override
        public int getItemViewType(int position) {
            EMMessage m = getItem(position);
            int custom = customRowProvider == null ? 0 : customRowProvider.getCustomChatRowType(m);
            if (custom > 0) {
                return 1 + custom;
            }
            return m.direct() == EMMessage.Direct.SEND ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2 + (customRowProvider == null ? 0 : customRowProvider.getCustomChatRowTypeCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage m = getItem(position);
            EaseChatRow row = convertView instanceof EaseChatRow ? (EaseChatRow) convertView : null;
            if (row == null) {
                if (getItemViewType(position) > 1) {
                    row = customRowProvider.getCustomChatRow(m, position, this);
                }
                if (row == null) {
                    row = new EaseChatRowText(parent.getContext(), m, position, this);
                }
            }
            row.setUpView(m, position, itemClickListener);
            return row;
        }
    }
}
