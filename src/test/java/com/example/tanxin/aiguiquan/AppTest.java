package com.example.tanxin.aiguiquan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.example.tanxin.aiguiquan.ui.login.LoginActivity;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.hyphenate.chat.EMClient;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import java.util.function.BooleanSupplier;

import backend.AccountApi;
import backend.Backend;

/** Base of the app's tests: the backend stand-in runs, emptied (and seeded) before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startBackend() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Runs what the test left on the main Looper, e.g. ButterKnife's re-enabling of clicks (its
     * static DebouncingOnClickListener ignores every click of later tests until that has run).
     */
    @After
    public void idleMainLooper() {
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> requests.runningCallsCount() == 0); // answers reach this test, not the next
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main Looper until the condition holds (true) or 10 s pass (false). */
    protected static boolean waitUntil(BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.nanoTime() > deadline) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Logs in through the login screen (LoginActivity: phone, password, 登录) as the member with that
     * phone, registering it in the stand-in first when there is none; returns its memberId. After
     * it the app holds the token, the RSA password, isLogin and the IM login, as after logging in.
     */
    protected static String signIn(String phone, String password) {
        if (AccountApi.memberByAccount(phone) == null) AccountApi.addMember(phone, password);
        EMClient.getInstance().logout(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_num)).setText(phone);
        ((EditText) login.findViewById(R.id.ed_psd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        if (!waitUntil(() -> login.isFinishing() && MyPreUtil.getIsLogin())) {
            throw new AssertionError("signIn(" + phone + ") did not log in: " + ShadowToast.getTextOfLatestToast());
        }
        return AccountApi.memberByAccount(phone).get("memberId").getAsString();
    }
}
