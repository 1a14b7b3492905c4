package com.example.tanxin.aiguiquan.ui.my.recruit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.AppTest;
import com.example.tanxin.aiguiquan.R;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;
import backend.Backend;
import backend.NoticeApi;

/** The recruiter's tests: a signed-in recruiter, its notices in the stand-in, and the screens' hands. */
public abstract class RecruitTest extends AppTest {
    protected static final String PHONE = "13800138000";
    protected String me;
    /** The Intent that next(...) followed last (to hand a result back with receiveResult). */
    protected static Intent lastStarted;

    /**
     * Signs in (through the login screen) a recruiter whose enterprise "星光传媒" is verified (verified)
     * or not; returns memberId. Login stores enterpriseName and enteAuthStatus as the stand-in has them.
     */
    protected String recruiter(boolean verified) {
        String id = AccountApi.addMember(PHONE, "secret1");
        JsonObject m = NoticeApi.members().get(id);
        m.addProperty("nickName", "星光");
        m.addProperty("enterpriseName", verified ? "星光传媒" : "");
        m.addProperty("enteAuthStatus", verified ? 1 : 0);
        me = signIn(PHONE, "secret1");
        return me;
    }

    /** A notice of mine in the stand-in (as publishing stores it); returns its id. */
    protected String notice(String releaseType, String title, Object... more) {
        JsonObject n = Backend.obj("releaseType", releaseType, "notificationTitle", title,
                "occClass", NoticeApi.occClass("2"), "sex", "2", "fullTime", 1, "recruitNum", 3, "salaryId", "3", "salaryType", "3000-5000元",
                "provinceId", 20, "provinceName", "广东", "cityId", 2002, "cityName", "深圳", "companyName", "星光传媒", "authentication", "1",
                "contacts", "王经理", "mobile", "13912345678", "wechat", "wx123", "qq", "12345", "email", "hr@star.example",
                "address", "南山区1号", "jobDetail", "拍摄广告", "companyIntroduction", "影视公司", "detailImg", "", "mainPicture", "",
                "openingDate", 1700000000000L, "closingDate", 1700600000000L, "endTime", 1700600000000L, "createDate", NoticeApi.now(),
                "getTop", "0", "getTopTime", 0, "browseNum", 0, "sendNum", 0, "memberId", me);
        for (int i = 0; i + 1 < more.length; i += 2) n.add((String) more[i], Backend.json(more[i + 1]));
        return NoticeApi.notices().insert(n).get("notificationId").getAsString();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** The activity that the screen started last (for a result or not), started for real. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = lastStarted = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The title bar's right text (保存 / 购买下载). */
    protected static void save(Activity a) {
        tap(a, R.id.title_right_tv);
    }

    /** Taps the view showing exactly this text in the dialog shown last (a picker row, 确定, a list row). */
    protected static void tapInDialog(String text) {
        assertTrue("no dialog with " + text, waitUntil(() -> find(dialogView(), text) != null));
        View v = find(dialogView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Taps the picker row with this text (in the column that has it), then leaves the dialog open. */
    protected static void pick(String... texts) {
        for (String t : texts) tapInDialog(t);
    }

    /** Waits until a toast with this text was shown. */
    protected static void expectToast(String text) {
        assertTrue("no toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
                waitUntil(() -> ShadowToast.showedToast(text)));
        ShadowToast.reset();
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    private static View find(View v, String text) {
        if (v == null) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
