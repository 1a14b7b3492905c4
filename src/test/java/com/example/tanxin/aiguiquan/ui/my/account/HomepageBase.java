package com.example.tanxin.aiguiquan.ui.my.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.AppTest;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.AccountApi;
import backend.Backend;
import backend.HomepageApi;

/** Homepage tests: a settled member in the stand-in, its homepage's tabs, and the screens' hands. */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class HomepageBase extends AppTest {
    protected static final String PHONE = "13800138020", OTHER = "13800138021";

    /** The member of that phone settled in the stand-in as addSettlein stores it; returns its settleinId. */
    protected static String settle(String phone, String labels) {
        if (AccountApi.memberByAccount(phone) == null) AccountApi.addMember(phone, "secret1");
        String memberId = AccountApi.memberByAccount(phone).get("memberId").getAsString();
        JsonObject row = HomepageApi.settleins().insert(Backend.obj("memberId", memberId, "name", "林小雨", "sex", 0,
                "birthday", DateUtils.getYMDTimeStamp("2000-01-01"), "provinceName", "北京", "cityName", "北京", "areaName", "朝阳区", "classifyLabel", labels, "workYears", 3, "phoneNumber", "13912345678",
                "wechat", "wx_lin", "qq", "10001", "email", "lin@star.example", "mainPicture", "http://images.example/cover.jpg",
                "constellation", "白羊座", "height", "168", "weight", "48", "measurements", "84-60-88", "shoeSize", "37",
                "graduatedSchool", "北京电影学院", "signWord", "做自己", "introduce", "平面模特三年", "jobDetail", "",
                "createDate", "2024-01-01 10:00:00"));
        for (JsonElement p : Backend.data("regions").getAsJsonArray()) { // the ids of 北京 北京 朝阳区
            if (!p.getAsJsonObject().get("zhName").getAsString().equals("北京")) continue;
            JsonObject city = p.getAsJsonObject().getAsJsonArray("city").get(0).getAsJsonObject();
            row.add("provinceId", p.getAsJsonObject().get("regionId"));
            row.add("cityId", city.get("regionId"));
            for (JsonElement area : city.getAsJsonArray("area")) {
                if (area.getAsJsonObject().get("zhName").getAsString().equals("朝阳区")) row.add("areaId", area.getAsJsonObject().get("regionId"));
            }
        }
        return row.get("settleinId").getAsString();
    }

    protected static String memberOf(String phone) {
        return AccountApi.memberByAccount(phone).get("memberId").getAsString();
    }

    /** The homepage of the member, once its tabs are there. */
    protected static MyHomepageActivity home(String memberId) {
        MyHomepageActivity a = start(MyHomepageActivity.class, new Intent().putExtra("memberId", memberId));
        ViewPager pager = a.findViewById(R.id.pager);
        assertTrue("no tabs", waitUntil(() -> pager.getAdapter() != null));
        return a;
    }

    /** The tab titles of the homepage. */
    protected static List<String> tabs(MyHomepageActivity a) {
        ViewPager pager = a.findViewById(R.id.pager);
        List<String> out = new ArrayList<>();
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) out.add(pager.getAdapter().getPageTitle(i).toString());
        return out;
    }

    /** Shows the tab with that title; its page, once laid out. */
    protected static View tab(MyHomepageActivity a, String title) {
        ViewPager pager = a.findViewById(R.id.pager);
        int i = tabs(a).indexOf(title);
        assertTrue("no tab " + title, i >= 0);
        pager.setCurrentItem(i, false);
        idle();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        assertNotNull(page);
        return page;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen of that type that was started (pickers answered meanwhile are passed over), started for real. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        assertTrue(type.getSimpleName() + " not started", waitUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(type.getName())) intent[0] = i;
                if (intent[0] != null) return true;
            }
            return false;
        }));
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Hands the result of the finished screen `child` back to `parent` (and its fragment). */
    protected static void returnResult(Activity parent, Activity child) {
        assertTrue("not finished (toast: " + ShadowToast.getTextOfLatestToast() + ")", waitUntil(child::isFinishing));
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Answers the picture picker that `from` opened last with n new image files. */
    protected static void pickImages(Activity from, int n) throws Exception {
        assertTrue("no picker", waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertTrue(asked.intent.getComponent().getClassName().equals(PictureSelectorActivity.class.getName()));
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(from.getCacheDir(), "pick" + i + "_" + System.nanoTime() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) i, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            }
            paths.add(f.getPath());
        }
        shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelectorActivity.resultIntent(paths));
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void tap(View v) {
        v.performClick();
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The title bar's right text (保存 / 确定). */
    protected static void save(Activity a) {
        tap(a, R.id.title_right_tv);
    }

    /** Taps the shown view with exactly this text under root (or its nearest clickable parent). */
    protected static void tapText(View root, String text) {
        assertTrue("no " + text, waitUntil(() -> find(root, text) != null));
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /** Long-presses the list row that shows this text under root. */
    protected static void longPress(View root, String text) {
        assertTrue("no " + text, waitUntil(() -> find(root, text) != null));
        View v = find(root, text);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        idle();
    }

    /** The list of a tab page (EasyRecyclerView's inner RecyclerView). */
    protected static RecyclerView list(View page) {
        return page.findViewById(R.id.libs1_easy_list);
    }

    /** Taps the view with this text in the dialog shown last (a picker row, 确定). */
    protected static void tapInDialog(String text) {
        assertTrue("no dialog with " + text, waitUntil(() -> dialogView() != null && find(dialogView(), text) != null));
        tapText(dialogView(), text);
    }

    /** Waits until a toast with this text was shown. */
    protected static void expectToast(String text) {
        assertTrue("no toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
                waitUntil(() -> ShadowToast.showedToast(text)));
    }

    /** The shown view with exactly this text under root, or null. */
    protected static View find(View v, String text) {
        List<View> all = findAll(v, text, new ArrayList<>());
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every shown view with exactly this text under root, in layout order. */
    protected static List<View> findAll(View v, String text, List<View> into) {
        if (v == null) return into;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), text, into);
        }
        return into;
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }
}
