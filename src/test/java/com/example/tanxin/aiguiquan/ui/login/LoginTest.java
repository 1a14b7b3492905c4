/*
 * Drives the login, registration, password-reset, silent re-login and logout screens under
 * Robolectric. Each test checks the toasts shown and the state each flow leaves behind in
 * MyPreUtil, the IM client, push aliases and the backend records read through AccountApi and
 * Backend. Members are seeded with AccountApi.addMember or created through the register screen,
 * and the @Before hook logs the IM client out first. The type, awaitToast, sendCode and
 * loginDirectly helpers carry the steps shared by flows. The register and reset screens end with
 * RESULT_OK, which the test passes back into LoginActivity with receiveResult so the login screen
 * closes too.
 */
package com.example.tanxin.aiguiquan.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.text.method.HideReturnsTransformationMethod;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.AppTest;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.IsLoginEvent;
import com.example.tanxin.aiguiquan.ui.MainActivity;
import com.example.tanxin.aiguiquan.ui.message.db.PhrasebookDao;
import com.example.tanxin.aiguiquan.ui.message.utils.UserInfoCacheSvc;
import com.example.tanxin.aiguiquan.ui.my.setting.AboutActivity;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.hyphenate.chat.EMClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.AccountApi;
import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Log in, register, reset the password, silent re-login, log out (from the My tab). */
public class LoginTest extends AppTest {
    /**
     * The last four digits, 8000, are the ones in the expected default nickname "用户8000".
     */
    private static final String PHONE = "13800138000";

    /**
     * Filled by onEvent only while the test is registered on the default EventBus;
     * logInWithPhoneOrEmail is the only test that registers, and it reads the first entry.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus calls this for each IsLoginEvent posted between register and unregister.
     */
    @Subscribe
    public void onEvent(IsLoginEvent e) {
        events.add(e);
    }

    /**
     * Runs before every test, so an IM session left by an earlier test cannot carry its user into
     * the next one.
     */
    @Before
    public void imLoggedOut() {
        EMClient.getInstance().logout(true);
    }

    /**
     * Sets the text directly, with no key events; the id must name an EditText in a's layout or
     * the cast throws.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Compares only the newest toast, so a matching toast followed by any other one fails; the
     * failure message includes the toast actually shown last.
     */
    private static void awaitToast(String text) {
        assertTrue("toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
                waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Sends the SMS code from a register/reset screen; returns the code the stand-in sent. */
    private static String sendCode(Activity a, String phone) {
        type(a, R.id.ed_num, phone);
        a.findViewById(R.id.tv_code).performClick();
        // Waits for the confirmation toast before checking the button, because the countdown state
        // is only set once sending has finished.
        awaitToast("验证码已发送");
        TextView code = a.findViewById(R.id.tv_code);
        // While the countdown runs, the button is disabled and its label ends in "秒后重发".
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().endsWith("秒后重发"));
        // Reads the pending code from the backend instead of the UI; after a successful
        // registration the same lookup returns null.
        return AccountApi.smsCode(phone);
    }

    /** Taps 确定 on the "是否直接登录" dialog and waits for the login to finish the screen. */
    private static void loginDirectly(Activity a) {
        // Assumes the confirmation dialog is the most recently created one.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否直接登录", ((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
        // Clicks the dialog_negative button, which is the button in this dialog that starts the
        // login.
        d.findViewById(R.id.dialog_negative).performClick();
        // The screen finishes on its own once the login completes; it must then report RESULT_OK
        // to the screen that started it.
        assertTrue(waitUntil(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void logInWithPhoneOrEmail() {
        // addMember returns the new member id; signIn must return the same id for the phone here
        // and later for the email.
        String id = AccountApi.addMember(PHONE, "secret1");
        // Registered only around signIn, so events holds just this login's events; unregistering
        // in finally keeps a failed login from leaving this object subscribed.
        EventBus.getDefault().register(this);
        try {
            assertEquals(id, signIn(PHONE, "secret1"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(((IsLoginEvent) events.get(0)).isLogin);
        assertEquals(id, Backend.memberOf(MyPreUtil.getToken()));
        assertEquals(PHONE, MyPreUtil.getAccount());
        // Only the encoded password is stored; expiredTokenLogsInAgainAndRepeatsTheCall passes
        // this stored value back to getinfo.
        assertNotEquals("secret1", MyPreUtil.getPassword());
        assertEquals(id, MyPreUtil.getMemberId());
        assertEquals("用户8000", MyPreUtil.getNickName());
        // The IM user name is "agq" followed by the member id; member id 5 would give "agq5".
        assertEquals("agq" + id, EMClient.getInstance().getCurrentUser());
        assertEquals("用户8000", UserInfoCacheSvc.getByChatUserName("agq" + id).getUsername());
        assertTrue(MiPushClient.getAllAlias(RuntimeEnvironment.getApplication()).contains(id));
        // The login seeds the phrasebook; phraseBook in ChatTest counts four phrases there.
        assertFalse(new PhrasebookDao(RuntimeEnvironment.getApplication()).queryPhrasebook().isEmpty());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // Adding an email to the stored member record lets the same password sign in with the
        // email as the account.
        AccountApi.memberByAccount(PHONE).addProperty("email", "ada@mail.example");
        assertEquals(id, signIn("ada@mail.example", "secret1"));
    }

    /** Opens register (tv_register) or reset (tv_forgetpsd) from the login screen; returns the intent. */
    private static Intent openFromLogin(LoginActivity login, int link, Class<?> screen) {
        login.findViewById(link).performClick();
        // The started intent is returned so the test can later hand it to receiveResult as the
        // request being answered.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void registerReadTheAgreementAndLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent open = openFromLogin(login, R.id.tv_register, RegisterActivity.class);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        reg.findViewById(R.id.tv_protocol).performClick();
        Intent about = shadowOf(reg).getNextStartedActivity();
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The agreement page loads its URL into the WebView; the test reads it back from the
        // shadow.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        // Fetches the same URL with a blocking OkHttp call on the test thread to check that the
        // served page has the agreement title.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html, html.contains("用户协议"));

        String code = sendCode(reg, PHONE);
        type(reg, R.id.ed_checking, code);
        type(reg, R.id.ed_psd, "secret1");
        ((CheckBox) reg.findViewById(R.id.ch_protocol)).setChecked(true);
        reg.findViewById(R.id.btn_login).performClick();
        awaitToast("注册成功");
        // The backend record keeps the password as typed.
        assertEquals("secret1", AccountApi.memberByAccount(PHONE).get("password").getAsString());
        // A successful registration consumes the SMS code.
        assertNull(AccountApi.smsCode(PHONE));
        loginDirectly(reg);
        // Delivers the register screen's RESULT_OK to LoginActivity, which must then finish
        // itself.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertTrue(MyPreUtil.getIsLogin());
        assertEquals(AccountApi.memberByAccount(PHONE).get("memberId").getAsString(), MyPreUtil.getMemberId());
        // cleartextSecrets lists what reached the backend over plain http; its toString is "[]"
        // only when the list is empty.
        assertEquals("[]", Backend.cleartextSecrets().toString()); // no token or password went over plain http
    }

    @Test
    public void resetThePasswordAndLogIn() {
        signIn(PHONE, "secret1");
        // Kept so the test can prove that the reset revokes it.
        String oldToken = MyPreUtil.getToken();
        EMClient.getInstance().logout(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent open = openFromLogin(login, R.id.tv_forgetpsd, FindPasswordActivity.class);
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, open).setup().get();
        type(find, R.id.ed_checking, sendCode(find, PHONE));
        type(find, R.id.ed_psd, "newpass9");
        find.findViewById(R.id.btn_login).performClick();
        awaitToast("密码重置成功");
        // The reset revokes the old token on the backend, so memberOf no longer finds a member for
        // it.
        assertNull(Backend.memberOf(oldToken));
        loginDirectly(find);
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals("newpass9", AccountApi.memberByAccount(PHONE).get("password").getAsString());
        // The login after the reset issues a fresh token that maps to the same member.
        assertNotEquals(oldToken, MyPreUtil.getToken());
        assertEquals(MyPreUtil.getMemberId(), Backend.memberOf(MyPreUtil.getToken()));
    }

    @Test
    public void expiredTokenLogsInAgainAndRepeatsTheCall() {
        String id = signIn(PHONE, "secret1");
        String expired = MyPreUtil.getToken();
        // Expires the token on the backend; the next two lines also clear the local login flag and
        // the IM session, matching a logged-out app.
        Backend.expireToken(expired);
        MyPreUtil.setIsLogin(false);
        EMClient.getInstance().logout(true);
        // the stored account and RSA password, as every screen's 401 branch uses them
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The arguments are the expired token, the stored account, the plain password and the
        // stored encoded password.
        screen.getinfo(expired, MyPreUtil.getAccount(), "secret1", MyPreUtil.getPassword());
        // A successful re-login both sets the login flag and finishes the screen.
        assertTrue(waitUntil(() -> screen.isFinishing() && MyPreUtil.getIsLogin()));
        assertNotEquals(expired, MyPreUtil.getToken());
        assertEquals(id, Backend.memberOf(MyPreUtil.getToken()));

        // the stored password no longer matches: the re-login fails with the stand-in's message
        AccountApi.memberByAccount(PHONE).addProperty("password", "changed1");
        // Expires the new token, so the call below again starts from an expired one, while the
        // backend password no longer matches.
        Backend.expireToken(MyPreUtil.getToken());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.getinfo(MyPreUtil.getToken(), MyPreUtil.getAccount(), "secret1", MyPreUtil.getPassword());
        awaitToast("登录失败，请检查您的账号密码是否错误");
        // A failed re-login leaves the screen open.
        assertFalse(again.isFinishing());
    }

    /**
     * Depth-first search that returns the first view in pre-order whose text equals text, or null;
     * a view that is not a ViewGroup is checked only by itself.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void logOutFromTheMyTab() {
        String id = signIn(PHONE, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // The My tab fills its grid after loading, so the test polls for the logout item.
        assertTrue(waitUntil(() -> withText(main.findViewById(R.id.recycle_allItem), "退出登录") != null));
        ViewGroup grid = main.findViewById(R.id.recycle_allItem);
        assertEquals("用户8000", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        View item = withText(grid, "退出登录");
        while (item.getParent() != grid) item = (View) item.getParent();
        item.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("退出当前登录帐号", ((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
        // dialog_negative is the button that confirms the logout.
        d.findViewById(R.id.dialog_negative).performClick();
        awaitToast("退出登录成功");
        assertNull(EMClient.getInstance().getCurrentUser());
        assertFalse(MiPushClient.getAllAlias(RuntimeEnvironment.getApplication()).contains(id));
        assertFalse(MyPreUtil.getIsLogin());
        // Logging out clears the token to the empty string rather than removing it.
        assertEquals("", MyPreUtil.getToken());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nologin).getVisibility());
    }

    @Test
    public void loginChecksAccountAndPassword() {
        AccountApi.addMember(PHONE, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds an account, a password and the expected toast: empty and 10-digit
        // accounts, then an empty password, a 5-character password, a wrong password and an
        // unknown number.
        String[][] cases = {{"", "secret1", "请输入正确手机号或者邮箱"}, {"1380013800", "secret1", "请输入正确手机号或者邮箱"},
                {PHONE, "", "密码不能为空"}, {PHONE, "12345", "密码必须为6-16位字符"},
                {PHONE, "wrong12", "登录失败，请检查您的账号密码是否错误"},
                {"13900000000", "secret1", "登录失败，请检查您的账号密码是否错误"}};
        for (String[] c : cases) {
            // Rows 1 and 2, and rows 5 and 6, expect the same text, so the toast is reset to stop
            // the previous row's toast from satisfying the wait.
            ShadowToast.reset();
            type(login, R.id.ed_num, c[0]);
            type(login, R.id.ed_psd, c[1]);
            login.findViewById(R.id.btn_login).performClick();
            awaitToast(c[2]);
        }
        assertFalse(login.isFinishing());
        assertFalse(MyPreUtil.getIsLogin());

        login.findViewById(R.id.img_look).performClick();
        // After the eye icon is tapped, the password field uses HideReturnsTransformationMethod,
        // which shows the typed text.
        assertTrue(((EditText) login.findViewById(R.id.ed_psd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void registerAndResetRefuseWrongInput() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A 5-digit number is refused before any code is sent.
        type(reg, R.id.ed_num, "12345");
        reg.findViewById(R.id.tv_code).performClick();
        awaitToast("请输入正确手机号");
        String code = sendCode(reg, PHONE);
        // Each row holds a code, a password, the agreement checkbox state and the expected toast.
        String[][] cases = {{"", "secret1", "false", "验证码不能为空"}, {code, "secret1", "false", "请勾选用户协议"},
                {code, "abc", "true", "密码必须为6-16位字符"}, {"000000".equals(code) ? "111111" : "000000", "secret1", "true", "验证码错误"}};
        for (String[] c : cases) {
            type(reg, R.id.ed_checking, c[0]);
            type(reg, R.id.ed_psd, c[1]);
            ((CheckBox) reg.findViewById(R.id.ch_protocol)).setChecked(Boolean.parseBoolean(c[2]));
            reg.findViewById(R.id.btn_login).performClick();
            awaitToast(c[3]);
        }
        // None of the refused submissions created a member.
        assertNull(AccountApi.memberByAccount(PHONE));

        AccountApi.addMember("13900139000", "secret1");
        type(reg, R.id.ed_num, "13900139000");
        // The code and password fields still hold the last row's values, but the check for an
        // already-registered number is the one reported.
        reg.findViewById(R.id.btn_login).performClick();
        awaitToast("该手机号已注册");

        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // The code is sent to a number that has no member, so submitting reports it as
        // unregistered.
        type(find, R.id.ed_checking, sendCode(find, "13700137000"));
        type(find, R.id.ed_psd, "newpass9");
        find.findViewById(R.id.btn_login).performClick();
        awaitToast("该手机号未注册");
        // Switches to a registered number while keeping the code issued for the other number, so
        // the reset fails on the code.
        type(find, R.id.ed_num, "13900139000");
        find.findViewById(R.id.btn_login).performClick();
        awaitToast("验证码错误");
        // Neither failed reset changed the registered member's password.
        assertEquals("secret1", AccountApi.memberByAccount("13900139000").get("password").getAsString());
    }
}
