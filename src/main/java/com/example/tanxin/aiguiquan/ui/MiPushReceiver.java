/*
 * Turns pass-through push messages into flags: the extra "type" picks which MyPreUtil flag is set,
 * then an IsFlagEvent carrying that number is posted.
 */
package com.example.tanxin.aiguiquan.ui;

import android.content.Context;

import com.example.tanxin.aiguiquan.data.IsFlagEvent;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送: 透传消息的 extra "type" 为 1 系统消息, 2 实名认证结果, 3 收到的简历; 记下并通知"我的"页显示红点
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String type = message.getExtra().get("type");
        if (type == null) {
            return;
        }
        switch (type) {
            case "1":
                MyPreUtil.setIsNotice(true);
                break;
            case "2":
                MyPreUtil.setIsAttess(true);
                break;
            case "3":
                MyPreUtil.setIsGetRec(true);
                break;
            // Unknown types return before posting, so no event is sent for them.
            default:
                return;
        }
        // parseInt only ever sees "1", "2" or "3" here; type "2", for example, posts
        // IsFlagEvent(2, true).
        EventBus.getDefault().post(new IsFlagEvent(Integer.parseInt(type), true));
    }
}
