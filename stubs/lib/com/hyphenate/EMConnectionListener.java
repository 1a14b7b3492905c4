// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMConnectionListener (see chat/EMClient).
package com.hyphenate;

/** Connected on login, disconnected on logout (the in-process IM has no network to lose). */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
