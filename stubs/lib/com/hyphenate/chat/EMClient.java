// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMClient.
//
// Why a stand-in: io.hyphenate:hyphenate-chat 3.9.2 is served, but it does not fit the code (its
// updateCurrentUserNick throws a checked HyphenateException that LoginBaseActivity does not catch) and
// it needs native libraries that do not load here. This is a small in-process IM instead: one store
// (IMStore) holds every account's conversations; login sets the current user; a sent message lands in
// the sender's and the recipient's conversations; the recipient's message listeners are called when it
// is the account logged in; unread counts count. Callbacks run on one IM worker thread, as the SDK's do.
// Nothing is kept across a restart of the process, and passwords are not checked (the IM accounts
// belong to the backend, which here cannot reach this store).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    /** The SDK's own thread: login/logout/send callbacks and message listeners run here. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EMClient-worker");
        t.setDaemon(true);
        return t;
    });

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    static void runOnWorker(Runnable r) {
        WORKER.execute(r);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Logs in as {@code username}. Fails with USER_ALREADY_LOGIN while another account is logged in
     * (log out first), as the SDK does; logging in again as the same account succeeds.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        runOnWorker(() -> {
            int code;
            String error;
            synchronized (IMStore.LOCK) {
                if (username == null || username.trim().isEmpty()) {
                    code = EMError.INVALID_USER_NAME;
                    error = "username is empty";
                } else if (password == null || password.isEmpty()) {
                    code = EMError.INVALID_PASSWORD;
                    error = "password is empty";
                } else if (currentUser != null && !currentUser.equals(username)) {
                    code = EMError.USER_ALREADY_LOGIN;
                    error = "User is already login";
                } else {
                    code = EMError.EM_NO_ERROR;
                    error = null;
                    currentUser = username;
                    IMStore.account(username);
                }
            }
            if (callback == null) {
                return;
            }
            if (code != EMError.EM_NO_ERROR) {
                callback.onError(code, error);
                return;
            }
            callback.onSuccess();
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        runOnWorker(() -> {
            logout(unbindToken);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** Stand-in only: logs out and forgets every account's conversations (the IM server's state). */
    public void reset() {
        logout(true);
        synchronized (IMStore.LOCK) {
            IMStore.clear();
        }
    }

    /** Synchronous logout; returns EMError.EM_NO_ERROR. */
    public int logout(boolean unbindToken) {
        synchronized (IMStore.LOCK) {
            currentUser = null;
        }
        return EMError.EM_NO_ERROR;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * The nick the current account shows in pushes: there are no IM pushes here, so it is not kept.
     * Unlike SDK 3.9.2 it throws nothing.
     */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }
}
