// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMChatManager (see EMClient):
// sends within the in-process IMStore and tells listeners of the logged-in account.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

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
     * are told that the message changed (onMessageChanged: sent). A message without a sender (nobody
     * logged in) or recipient is not sent.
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
                return;
            }
            message.setUnread(false);
            fromCurrent = from.equals(EMClient.getInstance().getCurrentUser());
            IMStore.conversation(from, to, true).add(message);
            if (!from.equals(to)) {
                received = message.receivedCopy();
                IMStore.conversation(to, from, true).add(received);
                toCurrent = to.equals(EMClient.getInstance().getCurrentUser());
            } else {
                received = null;
                toCurrent = false;
            }
        }
        EMClient.runOnWorker(() -> {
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

    /** The current account's conversation with username (every one is a one-to-one chat); null when logged out. */
    public EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        synchronized (IMStore.LOCK) {
            return IMStore.conversation(EMClient.getInstance().getCurrentUser(), username, createIfNotExists);
        }
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        synchronized (IMStore.LOCK) {
            IMStore.Account a = IMStore.find(EMClient.getInstance().getCurrentUser());
            return a != null && a.conversations.remove(username) != null;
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
}
