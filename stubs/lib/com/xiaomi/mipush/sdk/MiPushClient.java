// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushClient (not served). There is no push
// service here: the client keeps the registration and the aliases set on this device, and deliver()
// plays the push service's part, handing a message for an alias to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {

    /** The broadcast action a PushMessageReceiver is registered for in the manifest. */
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private static final Set<String> ALIASES = new LinkedHashSet<>();
    private static String appId;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
    }

    public static void setAlias(Context context, String alias, String category) {
        synchronized (ALIASES) {
            ALIASES.add(alias);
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
     * {@code message} (its alias filled in) as a pass-through message to the app's
     * PushMessageReceiver, i.e. a broadcast with ACTION_RECEIVE_MESSAGE to the app's package.
     *
     * @return whether the alias was set here, i.e. whether the message was delivered
     */
    public static boolean deliver(Context context, String alias, MiPushMessage message) {
        synchronized (ALIASES) {
            if (alias == null || !ALIASES.contains(alias)) {
                return false;
            }
        }
        message.setAlias(alias);
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }
}
