// Part of the in-process stand-in for the Hyphenate (Easemob) chat SDK (see EMClient): the one store
// of every account's conversations. Guarded by LOCK.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class IMStore {
    static final Object LOCK = new Object();

    static final class Account {
        /** peer (conversation id) -> conversation, in order of creation */
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();

    static void clear() {
        ACCOUNTS.clear();
    }

    private IMStore() {
    }

    static Account account(String name) {
        Account a = ACCOUNTS.get(name);
        if (a == null) {
            a = new Account();
            ACCOUNTS.put(name, a);
        }
        return a;
    }

    static Account find(String name) {
        return name == null ? null : ACCOUNTS.get(name);
    }

    static EMConversation conversation(String owner, String peer, boolean create) {
        if (owner == null || peer == null) {
            return null;
        }
        Account a = create ? account(owner) : find(owner);
        if (a == null) {
            return null;
        }
        EMConversation c = a.conversations.get(peer);
        if (c == null && create) {
            c = new EMConversation(peer);
            a.conversations.put(peer, c);
        }
        return c;
    }
}
