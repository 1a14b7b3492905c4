package com.example.tanxin.aiguiquan;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tests only: lets a test have the Alipay stand-in answer paid (set {@link #paid}). Use with
 * {@code @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")}.
 */
@Implements(PayTask.class)
public class PaidAlipay {
    public static volatile boolean paid;

    @Implementation
    protected String pay(String orderInfo, boolean showLoading) {
        return paid ? "resultStatus={9000};memo={};result={}" : PayTask.UNPAID;
    }
}
