// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMConversation (see EMClient):
// one account's conversation with one peer, kept in the in-process IMStore.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk
    }

    private final String id;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id) {
        this.id = id;
    }

    /** The peer's user name (a conversation is named after the other party). */
    public String conversationId() {
        return id;
    }

    /** The messages, oldest first (a copy: later sends do not change it). */
    public List<EMMessage> getAllMessages() {
        synchronized (IMStore.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    public int getAllMsgCount() {
        synchronized (IMStore.LOCK) {
            return messages.size();
        }
    }

    public int getUnreadMsgCount() {
        synchronized (IMStore.LOCK) {
            int n = 0;
            for (EMMessage m : messages) {
                if (m.isUnread()) {
                    n++;
                }
            }
            return n;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (IMStore.LOCK) {
            for (EMMessage m : messages) {
                m.setUnread(false);
            }
        }
    }

    public EMMessage getLastMessage() {
        synchronized (IMStore.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public void removeMessage(String msgId) {
        synchronized (IMStore.LOCK) {
            EMMessage m = find(msgId);
            if (m != null) {
                messages.remove(m);
            }
        }
    }

    /** Caller holds IMStore.LOCK. A message already here (same id) is not added twice. */
    void add(EMMessage message) {
        if (find(message.getMsgId()) != null) {
            return;
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        messages.add(i, message);
    }

    private EMMessage find(String msgId) {
        if (msgId == null) {
            return null;
        }
        for (EMMessage m : messages) {
            if (msgId.equals(m.getMsgId())) {
                return m;
            }
        }
        return null;
    }
}
