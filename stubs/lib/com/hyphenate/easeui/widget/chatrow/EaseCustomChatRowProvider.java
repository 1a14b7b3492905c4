// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider
// (EaseUI is not served): lets a chat screen draw some messages with its own rows.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    /** How many custom view types there are (types are 1..count; 0 means "not custom"). */
    int getCustomChatRowTypeCount();

    /** The custom view type of a message, or 0 when it is not a custom one. */
    int getCustomChatRowType(EMMessage message);

    /** A new row for a custom message, or null when it is not a custom one. */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
