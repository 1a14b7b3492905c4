// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. com.alipay.sdk:alipaysdk-android 15.8.12 is
// served and was tried under Robolectric: its pay() answered at once (5000 "重复请求") while the clock
// stood still, but once the clock moved on it tried https://mobilegw.alipay.com and
// loggw-exsdk.alipay.com, so it is not used. Here nothing is paid: pay() answers at once as when the
// payer cancels (resultStatus 6001). Only a test answers paid, with a shadow of its own.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Pays an order: here always the unpaid answer. Call off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        return UNPAID;
    }
}
