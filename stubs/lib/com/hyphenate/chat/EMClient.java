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

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private Context context;
    private EMOptions options;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    static void runOnWorker(Runnable r) {
        WORKER.execute(r);
    }

    public void init(Context context, EMOptions options) {
        this.context = context == null ? null : context.getApplicationContext();
        this.options = options;
    }

    public void setDebugMode(boolean debug) {
    }

    public Context getContext() {
        return context;
    }

    public EMOptions getOptions() {
        return options;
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
            for (EMConnectionListener l : connectionListeners) {
                l.onConnected();
            }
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
        boolean was;
        synchronized (IMStore.LOCK) {
            was = currentUser != null;
            currentUser = null;
        }
        if (was) {
            for (EMConnectionListener l : connectionListeners) {
                l.onDisconnected(EMError.USER_NOT_LOGIN);
            }
        }
        return EMError.EM_NO_ERROR;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Sets the nick the current account shows in pushes. Unlike SDK 3.9.2 it throws nothing. */
    public boolean updateCurrentUserNick(String nick) {
        String user = currentUser;
        if (user == null) {
            return false;
        }
        synchronized (IMStore.LOCK) {
            IMStore.account(user).nick = nick;
        }
        return true;
    }

    /** The nick an account last set through updateCurrentUserNick, or null. */
    public String getNick(String username) {
        synchronized (IMStore.LOCK) {
            IMStore.Account a = IMStore.find(username);
            return a == null ? null : a.nick;
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
