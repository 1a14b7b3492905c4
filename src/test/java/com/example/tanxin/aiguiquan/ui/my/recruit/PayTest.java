/*
 * Tests the pin, refresh and download-purchase screens: loading packages and payment ways,
 * creating orders and showing the payment outcome. PaidAlipay is installed as a shadow, and its
 * static paid flag decides whether the Alipay step reports success. The backend order only changes
 * state when the test calls PaidAlipay.payOrder, so the screen's toast and the order's paid state
 * are checked separately. RecruitApi.lastOrder gives the newest order for the member, or null when
 * none was made.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.tanxin.aiguiquan.PaidAlipay;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.PayEvent;
import com.example.tanxin.aiguiquan.ui.my.RefreshActivity;
import com.example.tanxin.aiguiquan.ui.my.TopActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import backend.NoticeApi;
import backend.RecruitApi;

/** Pinning and refreshing a post, buying downloads: packages, orders, unpaid here, paid only in a test. */
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
public class PayTest extends RecruitTest {

    @After
    public void unpaidAgain() {
        // The flag is static and shared by every test in this class, so each test ends with it
        // reset to unpaid.
        PaidAlipay.paid = false;
    }

    private static int rows(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        // Returns 0 before the adapter is set, so waitUntil can poll a list that has not loaded
        // yet.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycle_findpayment);
        // Reads the package label from the laid-out row at the given position.
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content))
                .getText().toString();
    }

    @Test
    public void pinPost() {
        recruiter(true);
        String id = notice("1", "招聘平面模特两名");
        TopActivity t = start(TopActivity.class, new Intent().putExtra("tag", "notificat").putExtra("notificat", id));
        // Three packages for pinning and two payment ways; the first package is the default
        // choice.
        assertTrue(waitUntil(() -> rows(t, R.id.recycle_findpayment) == 3));
        assertEquals("1天(体验价1.0元)", row(t, 0));
        assertEquals("7天(原价70.0元,折扣价49.0元)", row(t, 1));
        assertEquals(2, rows(t, R.id.recycle_pay));

        // With paid false the Alipay step fails, yet an order is already created for the chosen
        // package and post.
        tap(t, R.id.btn_pay);                       // Alipay: the order stays unpaid, the app says so
        expectToast("支付失败");
        assertFalse(t.isFinishing());
        JsonObject order = RecruitApi.lastOrder(me);
        assertEquals("1", order.get("paymentTypeId").getAsString());
        assertEquals(id, order.get("target").getAsString());
        assertFalse(order.get("paid").getAsBoolean());

        PaidAlipay.paid = true;
        ((RecyclerView) t.findViewById(R.id.recycle_findpayment)).findViewHolderForAdapterPosition(1).itemView.performClick();
        tap(t, R.id.btn_pay);
        expectToast("支付成功");
        // On success the screen closes with RESULT_OK for the screen that opened it.
        assertTrue(t.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        order = RecruitApi.lastOrder(me);
        assertEquals("2", order.get("paymentId").getAsString());
        // Marks the order paid on the backend side, which applies the pin to the post.
        PaidAlipay.payOrder(order.get("orderNo").getAsString());
        JsonObject n = NoticeApi.notices().get(id);
        assertEquals("1", n.get("getTop").getAsString());
        // A 7-day pin ends more than 6 days from now, which leaves room for the time the test
        // takes.
        assertTrue(n.get("getTopTime").getAsLong() > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
    }

    @Test
    public void pinPostByWeChatStaysUnpaid() {
        recruiter(true);
        String id = notice("1", "招聘平面模特两名");
        TopActivity t = start(TopActivity.class, new Intent().putExtra("tag", "notificat").putExtra("notificat", id));
        // Waits for the two payment ways, since the second one is chosen next.
        assertTrue(waitUntil(() -> rows(t, R.id.recycle_pay) == 2));
        ((RecyclerView) t.findViewById(R.id.recycle_pay)).findViewHolderForAdapterPosition(1).itemView.performClick();
        tap(t, R.id.btn_pay);                       // WeChat is not installed here: nothing is paid
        assertTrue(waitUntil(() -> RecruitApi.lastOrder(me) != null));
        // The chosen way is stored on the order as payWay "2".
        assertEquals("2", RecruitApi.lastOrder(me).get("payWay").getAsString());
        EventBus.getDefault().post(new PayEvent(-2));  // what WXPayEntryActivity posts when WeChat answers
        // The event with code -2 makes the screen report a cancelled payment and stay open.
        expectToast("取消支付");
        assertFalse(t.isFinishing());
        assertFalse(RecruitApi.lastOrder(me).get("paid").getAsBoolean());
    }

    @Test
    public void refreshPost() {
        recruiter(true);
        // An old createDate is seeded so that refreshing is seen as a later date.
        String id = notice("2", "精简版通告标题", "createDate", "2020-01-01 10:00:00");
        RefreshActivity r = start(RefreshActivity.class, new Intent().putExtra("tag", "notificat").putExtra("notificat", id));
        assertTrue(waitUntil(() -> rows(r, R.id.recycle_findpayment) == 3));
        assertEquals("1天/6次(体验价1.0元)", row(r, 0));
        tap(r, R.id.btn_pay);
        expectToast("支付失败");
        JsonObject order = RecruitApi.lastOrder(me);
        // Refresh packages are ordered with paymentTypeId "2", pins with "1" and downloads with
        // "5".
        assertEquals("2", order.get("paymentTypeId").getAsString());
        PaidAlipay.paid = true;
        tap(r, R.id.btn_pay);
        expectToast("支付成功");
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        PaidAlipay.payOrder(RecruitApi.lastOrder(me).get("orderNo").getAsString());
        // The dates use a fixed "yyyy-MM-dd HH:mm:ss" layout, so comparing the strings compares
        // the times.
        assertTrue(NoticeApi.notices().get(id).get("createDate").getAsString().compareTo("2020-01-01 10:00:00") > 0);
    }

    @Test
    public void buyDownloads() {
        recruiter(true);
        // The "down" tag sets the title and loads download packages instead of pins, with no post
        // id.
        TopActivity t = start(TopActivity.class, new Intent().putExtra("tag", "down"));
        assertEquals("下载", text(t, R.id.title_text));
        assertTrue(waitUntil(() -> rows(t, R.id.recycle_findpayment) == 2));
        assertEquals("5份(体验价5.0元)", row(t, 0));
        tap(t, R.id.btn_pay);
        expectToast("支付失败");
        JsonObject order = RecruitApi.lastOrder(me);
        assertEquals("5", order.get("paymentTypeId").getAsString());
        // Paying the order on the backend credits 5 downloads to the member even though the screen
        // showed failure.
        PaidAlipay.payOrder(order.get("orderNo").getAsString());
        assertEquals(5, NoticeApi.members().get(me).get("downloadNum").getAsInt());
    }

    /** Somebody else's post cannot be ordered for; an unknown tag is refused at once. */
    @Test
    public void payRules() {
        recruiter(true);
        String other = NoticeApi.notices().insert(backend.Backend.obj("releaseType", "1", "notificationTitle", "别人的招聘",
                "memberId", "999", "createDate", NoticeApi.now())).get("notificationId").getAsString();
        RefreshActivity r = start(RefreshActivity.class, new Intent().putExtra("tag", "notificat").putExtra("notificat", other));
        assertTrue(waitUntil(() -> rows(r, R.id.recycle_findpayment) == 3));
        tap(r, R.id.btn_pay);
        expectToast("该信息不存在或已被删除");
        // The refusal comes before any order is created.
        assertEquals(null, RecruitApi.lastOrder(me));

        RefreshActivity bad = start(RefreshActivity.class, new Intent().putExtra("tag", "other"));
        expectToast("未知错误");
        // An unrecognised tag shows an error and closes the screen at once.
        assertTrue(bad.isFinishing());
    }

    /** The post deleted (elsewhere) while the pin screen is open: WeChat's order is refused with the server's word. */
    @Test
    public void pinByWeChatOfADeletedPostIsRefused() {
        recruiter(true);
        String id = notice("1", "招聘平面模特两名");
        TopActivity t = start(TopActivity.class, new Intent().putExtra("tag", "notificat").putExtra("notificat", id));
        assertTrue(waitUntil(() -> rows(t, R.id.recycle_pay) == 2));
        // Deleted after the packages load, so the screen still offers payment for the post.
        NoticeApi.notices().delete(id);
        ((RecyclerView) t.findViewById(R.id.recycle_pay)).findViewHolderForAdapterPosition(1).itemView.performClick();
        tap(t, R.id.btn_pay);
        expectToast("该信息不存在或已被删除");
        // The server refuses the order, its message is shown, and no order exists.
        assertEquals(null, RecruitApi.lastOrder(me));
    }
}
