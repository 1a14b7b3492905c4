/*
 * Receives the payment response that the WeChat SDK delivers in an Intent, whether at creation or
 * when the running activity gets a new Intent, and passes it to the SDK's handleIntent with itself
 * as the event handler. The SDK then calls onResp, which posts the response's error code as a
 * PayEvent on the default EventBus for any subscriber and closes the screen.
 */
package com.example.tanxin.aiguiquan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.tanxin.aiguiquan.data.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果页: 微信支付完成后由微信打开, 把结果 (0 成功, -1 失败, -2 取消) 以 PayEvent 交给 TopActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 与 TopActivity 注册的 AppID 相同 */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here; onNewIntent reuses this instance for later Intents.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // When handleIntent returns false, no onResp call will come to finish the activity, so it
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest Intent rather than the one that created the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are posted; a response of any other type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayEvent(resp.errCode));
        }
        finish();
    }
}
