// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMChatManager (see EMClient):
// sends within the in-process IMStore and tells listeners of the logged-in account.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /**
     * Sends a message from its sender ({@link EMMessage#getFrom()}, the current account for messages
     * made by createTxtSendMessage) to {@link EMMessage#getTo()}: the message itself goes into the
     * sender's conversation, a received copy (unread) into the recipient's. When the recipient is the
     * account logged in, its message listeners are told (onMessageReceived); when the sender is, they
     * are told that the message changed (onMessageChanged: sent). The message's status callback, if any, is
     * called on the IM worker thread. A message without a sender (nobody logged in) fails.
     */
    public void sendMessage(final EMMessage message) {
        final EMMessage received;
        final boolean toCurrent;
        final boolean fromCurrent;
        synchronized (IMStore.LOCK) {
            if (message.getFrom() == null) {
                message.setFrom(EMClient.getInstance().getCurrentUser());
            }
            String from = message.getFrom();
            String to = message.getTo();
            if (from == null || to == null || to.isEmpty()) {
                message.setStatus(EMMessage.Status.FAIL);
                final EMCallBack cb = message.statusCallback();
                if (cb != null) {
                    EMClient.runOnWorker(() -> cb.onError(from == null ? EMError.USER_NOT_LOGIN : EMError.INVALID_USER_NAME,
                            from == null ? "User is not logged in" : "no recipient"));
                }
                return;
            }
            message.setDirection(EMMessage.Direct.SEND);
            message.setUnread(false);
            message.setStatus(EMMessage.Status.SUCCESS);
            message.setDelivered(true);
            fromCurrent = from.equals(EMClient.getInstance().getCurrentUser());
            EMConversation.EMConversationType type = conversationType(message.getChatType());
            IMStore.conversation(from, to, type, true).add(message);
            if (!from.equals(to)) {
                received = message.receivedCopy();
                IMStore.conversation(to, from, type, true).add(received);
                toCurrent = to.equals(EMClient.getInstance().getCurrentUser());
            } else {
                received = null;
                toCurrent = false;
            }
        }
        final EMCallBack cb = message.statusCallback();
        EMClient.runOnWorker(() -> {
            if (cb != null) {
                cb.onProgress(100, null);
                cb.onSuccess();
            }
            if (fromCurrent) { // the sent message's status changed to SUCCESS, as the SDK reports it
                for (EMMessageListener l : listeners) {
                    l.onMessageChanged(message, EMMessage.Status.SUCCESS);
                }
            }
            if (toCurrent) {
                List<EMMessage> list = Collections.singletonList(received);
                for (EMMessageListener l : listeners) {
                    l.onMessageReceived(list);
                }
            }
        });
    }

    /** Stores a message in the current account's conversation with its peer without sending it. */
    public void saveMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        synchronized (IMStore.LOCK) {
            EMConversation c = IMStore.conversation(me, message.getUserName(),
                    conversationType(message.getChatType()), true);
            if (c != null) {
                c.add(message);
            }
        }
    }

    public void importMessages(List<EMMessage> messages) {
        for (EMMessage m : messages) {
            saveMessage(m);
        }
    }

    /** Marks the peer's copy of a message read by the current account as acked. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        synchronized (IMStore.LOCK) {
            EMConversation theirs = IMStore.conversation(to, me, null, false);
            EMMessage m = theirs == null ? null : theirs.getMessage(messageId, false);
            if (m != null) {
                m.setAcked(true);
            }
        }
    }

    /** Everything is in memory already. */
    public void loadAllConversations() {
    }

    /** The current account's conversations with at least one message, keyed by peer. */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> out = new LinkedHashMap<>();
        synchronized (IMStore.LOCK) {
            IMStore.Account a = IMStore.find(EMClient.getInstance().getCurrentUser());
            if (a != null) {
                for (Map.Entry<String, EMConversation> e : a.conversations.entrySet()) {
                    if (e.getValue().getAllMsgCount() > 0) {
                        out.put(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return out;
    }

    public EMConversation getConversation(String username) {
        return getConversation(username, null, false);
    }

    public EMConversation getConversation(String username, EMConversation.EMConversationType type) {
        return getConversation(username, type, false);
    }

    /** The current account's conversation with username; null when logged out. */
    public EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        synchronized (IMStore.LOCK) {
            return IMStore.conversation(EMClient.getInstance().getCurrentUser(), username, type, createIfNotExists);
        }
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        synchronized (IMStore.LOCK) {
            IMStore.Account a = IMStore.find(EMClient.getInstance().getCurrentUser());
            return a != null && a.conversations.remove(username) != null;
        }
    }

    public EMMessage getMessage(String messageId) {
        for (EMConversation c : getAllConversations().values()) {
            EMMessage m = c.getMessage(messageId, false);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    public int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation c : getAllConversations().values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }

    public int getUnreadMsgsCount() {
        return getUnreadMessageCount();
    }

    public void markAllConversationsAsRead() {
        for (EMConversation c : getAllConversations().values()) {
            c.markAllMessagesAsRead();
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }
}
