/*
 * Shared base for the Home and Talent tab tests. Static helpers store a publishing member, notices
 * and resumes with full sets of fields; others find, wait for and tap text on screen. find counts
 * a TextView only when it is shown and has a visible rect, which the tall screen qualifier lets
 * every list row have. tap then steps the main looper frame by frame while drawing the whole
 * window, so work that runs as the view draws, such as a pager's scroll, moves forward.
 */
package com.example.tanxin.aiguiquan.ui.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.AppTest;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;
import backend.Backend;
import backend.NoticeApi;
import backend.TalentApi;

/** Helpers of the Home and Talent tab tests (on a tall screen, so lists show all their rows): store rows, finding and tapping text. */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class HomeBase extends AppTest {

    /** A member who publishes (a verified enterprise); returns its memberId. */
    protected static String publisher(String phone) {
        // The member is added with a fixed password, then its enterprise name and both auth
        // statuses are set on the object members().get returns.
        String id = AccountApi.addMember(phone, "123456");
        JsonObject m = NoticeApi.members().get(id);
        m.addProperty("enterpriseName", "星光传媒");
        m.addProperty("enteAuthStatus", 1);
        m.addProperty("personAuthStatus", 1);
        return id;
    }

    /**
     * Returns the inserted row rather than an id, so tests can read any field; only the title,
     * type, occupation, province and publisher vary between calls.
     */
    protected static JsonObject notice(String title, String releaseType, String occupationId, String provinceId, String memberId) {
        return NoticeApi.notices().insert(Backend.obj("notificationTitle", title, "releaseType", releaseType,
                "occClass", NoticeApi.occClass(occupationId), "provinceId", provinceId, "provinceName", "广东", "cityName", "深圳",
                "sex", "2", "fullTime", 1, "recruitNum", 3, "salaryType", "3000-5000", "contacts", "王先生",
                "companyName", "星光传媒", "authentication", "1", "jobDetail", "<p>拍摄平面广告</p>",
                "detailImg", "http://images.example/a.jpg,http://images.example/b.jpg", "mainPicture", "http://images.example/p.jpg",
                "openingDate", 1700049600000L, "closingDate", 1700654400000L, "endTime", 1701000000000L,
                "createDate", NoticeApi.now(), "memberId", memberId));
    }

    /**
     * The person's name is 李 followed by the title, so resumes with different titles also have
     * different names.
     */
    protected static JsonObject resume(String title, String releaseType, String occupationId, String provinceId, String memberId) {
        return TalentApi.resumes().insert(Backend.obj("resumeTitle", title, "releaseType", releaseType, "name", "李" + title,
                "occClass", NoticeApi.occClass(occupationId), "provinceId", provinceId, "provinceName", "广东", "cityName", "深圳",
                "areaName", "南山区", "sex", 0, "fullTime", 2, "birthday", 946684800000L, "headPhoto", "http://images.example/h.jpg",
                "height", "170", "weight", "50", "measurements", "85-60-88", "shoeSize", "37", "livePlatform", "斗鱼",
                "liveFans", "1万", "weiboFans", "2万", "introduction", "爱笑", "workExperience", "三年平面模特",
                "phoneNumber", "13800000000", "createDate", NoticeApi.now(), "memberId", memberId));
    }

    /** The first view under root showing exactly text on screen (null when none). */
    protected static TextView find(View root, String text) {
        // Besides being shown, the view needs a visible rectangle, so text clipped out of the
        // window does not match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()
                && root.getGlobalVisibleRect(new android.graphics.Rect())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits until text shows under root. */
    protected static TextView await(View root, String text) {
        // Throws AssertionError instead of returning null, so callers use the result without a
        // null check.
        if (!waitUntil(() -> find(root, text) != null)) throw new AssertionError("not shown: " + text);
        return find(root, text);
    }

    /** Taps the list row that shows text (the row, not the text view). */
    protected static void tapRow(View root, String text) {
        // Climbs parents to the direct child of the RecyclerView; this performClick neither idles
        // nor draws, unlike tap.
        View v = await(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /** Taps the view, then lets 1 s of frames pass, drawn (a pager's page scroll runs as it draws). */
    protected static void tap(View v) {
        View root = v.getRootView();
        v.performClick();
        // Width and height are at least 1 because createBitmap rejects a size of zero, which a
        // root not yet laid out would give.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // 60 steps of 17 ms idle, each followed by a draw, give about one second: 60 × 17 = 1020
        // ms.
        for (int i = 0; i < 60; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
            root.draw(canvas);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean awaitToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text stops counting
        // once another one appears.
        return waitUntil(() -> text.equals(toast()));
    }
}
