// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.PushMessageReceiver (not served): the base of the
// app's push receiver. Register the subclass in the manifest for MiPushClient.ACTION_RECEIVE_MESSAGE;
// a message that MiPushClient.deliver sends arrives at onReceivePassThroughMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String EXTRA_MESSAGE = "mipush_message";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
