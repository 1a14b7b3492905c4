// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMConversation (see EMClient):
// one account's conversation with one peer, kept in the in-process IMStore.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk
    }

    private final String owner;
    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(String owner, String id, EMConversationType type) {
        this.owner = owner;
        this.id = id;
        this.type = type;
    }

    /** The peer's user name (a conversation is named after the other party). */
    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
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

    public void markMessageAsRead(String msgId) {
        synchronized (IMStore.LOCK) {
            EMMessage m = find(msgId);
            if (m != null) {
                m.setUnread(false);
            }
        }
    }

    public EMMessage getLastMessage() {
        synchronized (IMStore.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public EMMessage getLatestMessageFromOthers() {
        synchronized (IMStore.LOCK) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).direct() == EMMessage.Direct.RECEIVE) {
                    return messages.get(i);
                }
            }
            return null;
        }
    }

    public EMMessage getMessage(String msgId, boolean markAsRead) {
        synchronized (IMStore.LOCK) {
            EMMessage m = find(msgId);
            if (m != null && markAsRead) {
                m.setUnread(false);
            }
            return m;
        }
    }

    /** Up to pageSize messages older than startMsgId (all older ones when it is null), oldest first. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (IMStore.LOCK) {
            int end = messages.size();
            if (startMsgId != null) {
                EMMessage start = find(startMsgId);
                end = start == null ? 0 : messages.indexOf(start);
            }
            return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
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

    public void clearAllMessages() {
        synchronized (IMStore.LOCK) {
            messages.clear();
        }
    }

    /** Adds a message to this conversation only (nothing is sent), in time order. */
    public void insertMessage(EMMessage message) {
        synchronized (IMStore.LOCK) {
            add(message);
        }
    }

    public boolean appendMessage(EMMessage message) {
        insertMessage(message);
        return true;
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String ext) {
        this.extField = ext == null ? "" : ext;
    }

    String owner() {
        return owner;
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

    @Override
    public String toString() {
        return "EMConversation{" + owner + " with " + id + ", " + messages.size() + " messages}";
    }
}
