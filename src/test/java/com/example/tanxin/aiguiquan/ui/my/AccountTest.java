/*
 * Drives the account screens of the My section through Robolectric against the in-process backend,
 * checking both what the screens show and what lands in the backend tables and MyPreUtil. Each
 * test starts signed in through logIn, launches an activity with start, and acts on it with click,
 * pick and tab. It then waits with waitUntil until the network result arrives and asserts on
 * toasts, visibility, result intents and rows. The helpers texts, collect and find walk the view
 * tree recursively. click, answerPicker, texts and find are package-visible so MyTabTest reuses
 * them.
 */
package com.example.tanxin.aiguiquan.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.AppTest;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.account.activity.AttestActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyFollowActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyNoticeActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.UpdateNameActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.UpdatePsdActivity;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.AccountApi;
import backend.Backend;
import backend.MemberApi;
import backend.Table;

/** Nickname, password, verification, system messages, follows: through their screens. */
public class AccountTest extends AppTest {
    /**
     * Member id returned by signIn; member() and every backend lookup in these tests key on it.
     */
    private String me;

    /**
     * Runs before each test, so every test has its own signed-in member whose old password is
     * secret1, the value the password test relies on.
     */
    @Before
    public void logIn() {
        me = signIn("13800138010", "secret1");
    }

    @Test
    public void nicknameIsSavedAfterASilentReLogin() {
        UpdateNameActivity a = start(UpdateNameActivity.class, new Intent().putExtra("name", "旧名"));
        EditText name = a.findViewById(R.id.ed_name);
        assertEquals("旧名", name.getText().toString());
        // A single space gets the same toast as an empty name, so blank input is refused before
        // any request is sent.
        name.setText(" ");
        click(a.findViewById(R.id.title_right_tv));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        // The next save first gets a 401. The assertions below pass only if the app logs in again
        // and repeats the request, so the new name reaches the result intent, the prefs and the
        // members row.
        Backend.expireTokensOf(me); // code 401: the app logs in again and repeats the call
        name.setText("小明");
        click(a.findViewById(R.id.title_right_tv));
        assertTrue(waitUntil(a::isFinishing));
        // The finished screen hands the new name back to its caller in the result intent.
        assertEquals("小明", shadowOf(a).getResultIntent().getStringExtra("name"));
        assertEquals("小明", MyPreUtil.getNickName());
        assertEquals("小明", member("nickName"));
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldPassword() {
        UpdatePsdActivity a = start(UpdatePsdActivity.class, new Intent());
        EditText old = a.findViewById(R.id.ed_psd_old), neu = a.findViewById(R.id.ed_psd_new);
        // Tapping the eye icon switches the new-password field to plain text.
        click(a.findViewById(R.id.img_see_new));
        assertTrue(neu.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // With both fields empty, the empty-password check fires before the length check.
        click(a.findViewById(R.id.title_right_tv));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        old.setText("secret1");
        // Three characters is under the 6 minimum, so the length toast shows and nothing is sent.
        neu.setText("123");
        click(a.findViewById(R.id.title_right_tv));
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());

        // The server rejects the wrong old password; the error comes back as a toast and the
        // screen stays open.
        old.setText("wrong12"); // error 1 from the stand-in
        // Eight characters, inside the 6–16 range, so it passes the local check and only the
        // server decides.
        neu.setText("secret22");
        click(a.findViewById(R.id.title_right_tv));
        assertTrue(waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());

        old.setText("secret1");
        click(a.findViewById(R.id.title_right_tv));
        assertTrue(waitUntil(a::isFinishing));
        assertEquals("secret22", member("password"));
        // Prefs hold the password encrypted; decrypting must give the new one, or a later silent
        // re-login would use the stale password.
        assertEquals("secret22", MemberApi.decrypt(MyPreUtil.getPassword())); // for the next silent re-login
    }

    @Test
    public void personalVerificationIsReviewedRejectedAndAppliedAgain() throws Exception {
        AttestActivity a = start(AttestActivity.class, new Intent());
        // Tab 0 is the personal form; before any application the not-certified layout is the one
        // shown.
        View form = tab(a, 0);
        assertEquals(View.VISIBLE, form.findViewById(R.id.lay_notcertified).getVisibility());
        ((EditText) form.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) form.findViewById(R.id.ed_id)).setText("11010519491231002X");
        // Name and ID number alone are refused locally because both ID photos are still missing.
        click(form.findViewById(R.id.btn_sumbit));
        assertEquals("身份证信息不能为空", ShadowToast.getTextOfLatestToast());
        // Each pick taps an image slot and answers the picker with a fresh PNG; the application
        // must end up with two photos.
        pick(a, form.findViewById(R.id.img_id_face), "face");
        pick(a, form.findViewById(R.id.img_id_hand), "hand");
        click(form.findViewById(R.id.btn_sumbit));
        // After submission the form switches to the audit layout and the member status becomes
        // "2".
        assertTrue(waitUntil(() -> form.findViewById(R.id.lay_audit).getVisibility() == View.VISIBLE));
        assertEquals("2", member("personAuthStatus"));
        JsonObject app = Backend.table("personAuths", "authId").find("memberId", me);
        assertEquals(2, app.getAsJsonArray("photos").size());

        // Records a rejection on the backend; a fresh activity is started so the status is loaded
        // again.
        MemberApi.decide(me, true, false); // the reviewer rejects it
        AttestActivity again = start(AttestActivity.class, new Intent());
        View failed = tab(again, 0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.lay_fail).getVisibility());
        // Applying again resets the status to "0" and brings the empty form back.
        click(failed.findViewById(R.id.btn_again));
        assertTrue(waitUntil(() -> failed.findViewById(R.id.lay_notcertified).getVisibility() == View.VISIBLE));
        assertEquals("0", member("personAuthStatus"));
    }

    @Test
    public void enterpriseVerificationChecksItsFieldsAndPasses() throws Exception {
        AttestActivity a = start(AttestActivity.class, new Intent());
        // Tab 1 is the enterprise form.
        View form = tab(a, 1);
        ((EditText) form.findViewById(R.id.ed_name_firm)).setText("星光传媒");
        ((EditText) form.findViewById(R.id.tv_name_preson)).setText("李四");
        ((EditText) form.findViewById(R.id.ed_id)).setText("12345678901234");
        ((EditText) form.findViewById(R.id.ed_addres)).setText("北京市朝阳区");
        // Opens the start-date picker and confirms it at once, which fills the start date.
        click(form.findViewById(R.id.tv_start));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.libs2_picker_submit));
        ((CheckBox) form.findViewById(R.id.check_long)).setChecked(true);
        // Checking long-term fills the end field with the long-term text instead of a date.
        assertEquals("长期", ((TextView) form.findViewById(R.id.tv_end)).getText().toString());
        // Without the licence photo the form is still incomplete.
        click(form.findViewById(R.id.btn_sumbit));
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        pick(a, form.findViewById(R.id.img_photo), "licence");
        click(form.findViewById(R.id.btn_sumbit));
        // The number entered above has 14 digits and is rejected; the 15-digit one on the next
        // line passes.
        assertEquals("请输入正确的注册号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_id)).setText("123456789012345");
        click(form.findViewById(R.id.btn_sumbit));
        assertTrue(waitUntil(() -> form.findViewById(R.id.lay_audit).getVisibility() == View.VISIBLE));
        JsonObject app = Backend.table("enteAuths", "authId").find("memberId", me);
        // The long-term label itself is stored as the operating end.
        assertEquals("长期", Table.str(app, "operatingEnd"));

        // Records a pass; the reopened screen shows the pass layout, prefs hold enterprise status
        // 1 and the members row gets the firm name.
        MemberApi.decide(me, false, true); // the reviewer passes it
        View passed = tab(start(AttestActivity.class, new Intent()), 1);
        assertEquals(View.VISIBLE, passed.findViewById(R.id.lay_pass).getVisibility());
        assertEquals(1, MyPreUtil.getEnteAuthStatus());
        assertEquals("星光传媒", member("enterpriseName"));
    }

    @Test
    public void systemMessagesArePagedNewestFirstAndClearTheBadge() {
        // Twelve messages, numbered 1 to 12, so they cannot all fit on the first page.
        for (int i = 1; i <= 12; i++) MemberApi.notify(me, "标题" + i, "内容" + i);
        waitUntil(MyPreUtil::getIsNotice); // the pushes arrive and mark 消息通知
        MyNoticeActivity a = start(MyNoticeActivity.class, new Intent());
        // Opening the notice screen clears the unread flag that the pushes set.
        assertFalse(MyPreUtil.getIsNotice());
        RecyclerView list = find(a.getWindow().getDecorView(), RecyclerView.class);
        // Newest first: message 12 is on the first page.
        assertTrue(waitUntil(() -> texts(a, R.id.tv_title).contains("标题12")));
        // List.contains compares whole strings, so "标题12" or "标题10" does not match "标题1"; it
        // appears only once the oldest message's page has loaded.
        assertTrue(waitUntil(() -> { // scroll down: the second page comes in under the first
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(a, R.id.tv_title).contains("标题1");
        }));
        // The adapter counts one item more than the 12 messages.
        assertEquals(12, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void myFollowsOpenTheirHomepages() {
        String star = AccountApi.addMember("13800138023", "secret1");
        // Inserts the follow row directly, linking me as follower to star, without going through
        // any screen.
        Backend.table("focus", "focusId").insert(Backend.obj("memberId", me, "focuserId", star, "createDate", ""));
        MyFollowActivity a = start(MyFollowActivity.class, new Intent());
        // The follow list shows the default nickname, built from the last four digits of the phone
        // number (8023).
        assertTrue(waitUntil(() -> texts(a, R.id.tv_name).contains("用户8023")));
        // Tapping the first row starts the homepage screen with the followed member's id.
        click(find(a.getWindow().getDecorView(), RecyclerView.class).getChildAt(0));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MyHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(star, home.getStringExtra("memberId"));
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T start(Class<T> cls, Intent extras) {
        // Sets the component on the caller's intent so its extras travel with it; setup takes the
        // activity through create, start and resume.
        return Robolectric.buildActivity(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private String member(String field) {
        // Reads one field of this member's row in the members table as a string.
        return Table.str(Backend.table("members", "memberId").get(me), field);
    }

    /** The page of AttestActivity's tab (0 personal, 1 enterprise) once the status has loaded. */
    private static View tab(AttestActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.pager);
        // The pager's adapter and both pages exist only after the verification status has loaded,
        // so the test waits for them.
        assertTrue(waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2));
        pager.setCurrentItem(index);
        // Returns the root view of the fragment that the adapter's getItem gives for that index.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Taps trigger and answers the picker it opens with a new image file, as the person would. */
    private static void pick(Activity a, View trigger, String name) throws Exception {
        click(trigger);
        answerPicker(a, name);
    }

    /** Answers the picker that a has just opened with a new image file. */
    static void answerPicker(Activity a, String name) throws Exception {
        // Takes the intent the trigger started, so the result answers exactly that request.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        File file = new File(a.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 ARGB bitmap compressed to PNG gives a real, decodable image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with a single path in the picker's own result format.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK,
                PictureSelectorActivity.resultIntent(Collections.singletonList(file.getPath())));
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing re-arms there). */
    static void click(View v) {
        v.performClick();
        // Idling the main looper runs posted work, so the next assertion sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // Adds the text of every TextView with that id, depth-first in child order.
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    static <V extends View> V find(View v, Class<V> type) {
        // Returns the first view of the type in a depth-first search, the root included, or null
        // if there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** An end date picked, then 长期 checked and unchecked: the empty end field is asked for, not the old date sent. */
    @Test
    public void enterpriseEndDateClearedByLongTermIsNotSent() throws Exception {
        AttestActivity a = start(AttestActivity.class, new Intent());
        View form = tab(a, 1);
        ((EditText) form.findViewById(R.id.ed_name_firm)).setText("星光传媒");
        ((EditText) form.findViewById(R.id.tv_name_preson)).setText("李四");
        ((EditText) form.findViewById(R.id.ed_id)).setText("123456789012345");
        ((EditText) form.findViewById(R.id.ed_addres)).setText("北京市朝阳区");
        pick(a, form.findViewById(R.id.img_photo), "licence");
        click(form.findViewById(R.id.tv_start));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.libs2_picker_submit));
        // An end date is picked as well, so a real date sits in the end field before the checkbox
        // toggles.
        click(form.findViewById(R.id.tv_end));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.libs2_picker_submit));
        CheckBox longTerm = form.findViewById(R.id.check_long);
        // Checking and then unchecking long-term must leave the end field empty rather than
        // restore the old date.
        longTerm.setChecked(true);
        longTerm.setChecked(false);
        assertEquals("", ((TextView) form.findViewById(R.id.tv_end)).getText().toString());
        click(form.findViewById(R.id.btn_sumbit));
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // No enterprise application row was created, so nothing reached the server.
        assertEquals(null, Backend.table("enteAuths", "authId").find("memberId", me));
    }
}
