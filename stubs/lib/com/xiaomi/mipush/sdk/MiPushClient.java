// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushClient (not served). There is no push
// service here: the client keeps the aliases set on this device, and deliver() plays the push
// service's part, handing a message for an alias to the app's PushMessageReceiver; a message for an
// alias not set here waits until setAlias sets it, as a push service keeps it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiPushClient {

    /** The broadcast action a PushMessageReceiver is registered for in the manifest. */
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    private static final Set<String> ALIASES = new LinkedHashSet<>();
    private static final Map<String, List<MiPushMessage>> WAITING = new HashMap<>();

    /** Stand-in only: forgets the aliases and the waiting messages, as on a new device. */
    public static void reset() {
        synchronized (ALIASES) {
            ALIASES.clear();
            WAITING.clear();
        }
    }

    public static void setAlias(Context context, String alias, String category) {
        List<MiPushMessage> waiting;
        synchronized (ALIASES) {
            ALIASES.add(alias);
            waiting = WAITING.remove(alias);
        }
        if (waiting != null) {
            for (MiPushMessage message : waiting) {
                deliver(context, alias, message);
            }
        }
    }

    public static void unsetAlias(Context context, String alias, String category) {
        synchronized (ALIASES) {
            ALIASES.remove(alias);
        }
    }

    public static List<String> getAllAlias(Context context) {
        synchronized (ALIASES) {
            return new ArrayList<>(ALIASES);
        }
    }

    /**
     * Stand-in only (the push service's side): when {@code alias} is set on this device, sends
     * {@code message} as a pass-through message to the app's PushMessageReceiver, i.e. a broadcast
     * with ACTION_RECEIVE_MESSAGE to the app's package; else the message waits for setAlias.
     */
    public static void deliver(Context context, String alias, MiPushMessage message) {
        synchronized (ALIASES) {
            if (alias == null) {
                return;
            }
            if (!ALIASES.contains(alias)) {
                List<MiPushMessage> waiting = WAITING.get(alias);
                if (waiting == null) {
                    WAITING.put(alias, waiting = new ArrayList<>());
                }
                waiting.add(message);
                return;
            }
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
