// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMMessageListener (see chat/EMClient).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Told about messages that reach the logged-in account. Called on the IM worker thread, as the SDK
 * does; a listener that touches views posts to the main thread itself.
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
