package com.example.tanxin.aiguiquan;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import backend.Backend;
import backend.NoticeApi;
import backend.RecruitApi;
import backend.Table;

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

    /**
     * Pays the order in the backend stand-in, as the payment notice would (outside tests every order
     * stays unpaid), and applies its package: a pin runs rationNum days from now (or from the end of
     * a running pin), a refresh moves the post to now, a download package adds rationNum to the
     * member's quota.
     */
    public static void payOrder(String orderNo) {
        synchronized (Backend.lock()) {
            JsonObject o = RecruitApi.orders().find("orderNo", orderNo);
            if (o == null || o.get("paid").getAsBoolean()) throw new IllegalStateException("no unpaid order " + orderNo);
            o.addProperty("paid", true);
            int ration = 0;
            for (JsonElement e : Backend.data("payments").getAsJsonArray()) {
                JsonObject pkg = e.getAsJsonObject();
                if (Table.str(pkg, "paymentId").equals(Table.str(o, "paymentId"))) ration = pkg.get("rationNum").getAsInt();
            }
            String target = Table.str(o, "target");
            switch (Table.str(o, "paymentTypeId")) {
                case "1": {
                    JsonObject n = NoticeApi.notices().get(target);
                    long until = Math.max(System.currentTimeMillis(), longOf(n, "getTopTime"));
                    n.addProperty("getTop", "1");
                    n.addProperty("getTopTime", until + ration * 24L * 3600 * 1000);
                    break;
                }
                case "2":
                    NoticeApi.notices().get(target).addProperty("createDate", NoticeApi.now());
                    break;
                case "5": {
                    JsonObject m = NoticeApi.members().get(Table.str(o, "memberId"));
                    m.addProperty("downloadNum", longOf(m, "downloadNum") + ration);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private static long longOf(JsonObject row, String field) {
        String s = Table.str(row, field);
        return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }
}
