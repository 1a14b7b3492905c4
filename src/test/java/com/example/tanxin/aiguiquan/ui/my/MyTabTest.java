/*
 * Drives the main screen's My tab: the login gate, the profile and verification badge, avatar
 * changes, and reuse of tabs after a recreate. openMyTab builds MainActivity and taps the tab.
 * tapItem finds a grid label by its exact text and clicks its parent. next reads the next started
 * activity from the activity or, failing that, from the application. The click, find and texts
 * helpers are shared with AccountTest.
 */
package com.example.tanxin.aiguiquan.ui.my;

import static com.example.tanxin.aiguiquan.ui.my.AccountTest.click;
import static com.example.tanxin.aiguiquan.ui.my.AccountTest.find;
import static com.example.tanxin.aiguiquan.ui.my.AccountTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.AppTest;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.MainActivity;
import com.example.tanxin.aiguiquan.ui.login.LoginActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyNoticeActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.UpdateNameActivity;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountApi;
import backend.Backend;
import backend.Table;

/** The My tab and the avatar: through the main screen's 我的 tab. */
public class MyTabTest extends AppTest {

    @Test
    public void theTabShowsTheProfileAndGatesItsItemsBehindTheLogin() {
        MainActivity main = openMyTab();
        // Logged out, the not-logged-in panel is visible and a grid item leads to the login screen
        // instead of its own screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.nologin).getVisibility());
        tapItem(main, "消息通知");
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        // Marks personal verification as passed before sign-in, so the tab shows the personal
        // badge.
        Backend.table("members", "memberId").get(AccountApi.addMember("13800138020", "secret1"))
                .addProperty("personAuthStatus", 1);
        signIn("13800138020", "secret1");
        // A fresh main screen built after sign-in shows the profile.
        main = openMyTab();
        // The default nickname comes from the last four digits of the phone number (8020).
        assertEquals("用户8020", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.nologin).getVisibility());
        ImageView mark = main.findViewById(R.id.img_renzheng); // personal verification passed
        assertEquals(R.mipmap.ic_attest_personal, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertTrue(texts(main, R.id.tv).containsAll(java.util.Arrays.asList("账号管理", "实名认证", "设置", "退出登录")));
        tapItem(main, "修改昵称");
        Intent rename = next(main);
        assertEquals(UpdateNameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("用户8020", rename.getStringExtra("name"));
        tapItem(main, "消息通知");
        assertEquals(MyNoticeActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void theAvatarIsChangedFromTheSystemAvatarsAndTheAlbum() throws Exception {
        // The screen is built while logged out, so the profile it shows after signIn must come
        // from the login event.
        MainActivity main = openMyTab(); // made while logged out: the login reaches it by its event
        String me = signIn("13800138021", "secret1");
        click(main.findViewById(R.id.imgHead)); // 查看大图 of the avatar that the login stored
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bigimage));
        // The big-image viewer gets the stored headImg path prefixed with the backend host.
        PhotoInfo big = next(main).<PhotoInfo>getParcelableArrayListExtra(PhotoActivity.EXTRA_PHOTOS).get(0);
        String head = Table.str(Backend.table("members", "memberId").get(me), "headImg");
        assertEquals("http://www.demo-app.example/" + head, big.getUrl());

        // The upload first gets a 401; the app must log in again as this member and send it again.
        Backend.expireTokensOf(me); // code 401 on the upload: logged in again as this member, sent again
        click(main.findViewById(R.id.imgHead));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_paizao));
        Dialog heads = ShadowDialog.getLatestDialog();
        RecyclerView grid = heads.findViewById(R.id.recycle);
        // The system-avatar grid offers nine avatars.
        assertEquals(9, grid.getAdapter().getItemCount());
        click(grid.getChildAt(2));
        // Waits until the stored avatar no longer ends with the old path, then checks that it ends
        // with the newly stored headImg.
        assertTrue(waitUntil(() -> !MyPreUtil.getimghead().endsWith(head)));
        String path = Table.str(Backend.table("members", "memberId").get(me), "headImg");
        assertTrue(MyPreUtil.getimghead().endsWith(path));
        // Fetching the stored URL shows that the uploaded avatar is served back.
        try (java.io.InputStream in = new java.net.URL(MyPreUtil.getimghead()).openStream()) {
            assertTrue(in.readAllBytes().length > 0); // served back under the backend host
        }

        click(main.findViewById(R.id.imgHead)); // 相册: a photo of the album, cropped 1:1
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce));
        // The album route goes through the same picker, answered with a fresh PNG.
        AccountTest.answerPicker(main, "album");
        assertTrue(waitUntil(() -> !MyPreUtil.getimghead().endsWith(path)));
        click(main.findViewById(R.id.imgHead)); // 查看大图
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bigimage));
        assertEquals(PhotoActivity.class.getName(), next(main).getComponent().getClassName());
        // The backend records no token or password sent over plain http during the whole flow.
        assertEquals("[]", Backend.cleartextSecrets().toString()); // no token or password went over plain http
    }

    private static MainActivity openMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_my));
        // The all-items grid exists only once the My tab's page is shown.
        assertNotNull(main.findViewById(R.id.recycle_allItem));
        return main;
    }

    /** Taps the grid item with that name. */
    private static void tapItem(Activity a, String name) {
        View v = textView(a.getWindow().getDecorView(), name);
        // The click is handled by the grid cell that contains the label, not by the label itself.
        click((View) v.getParent());
    }

    private static View textView(View v, String text) {
        // Matches only views with id tv whose text equals the name exactly.
        if (v instanceof TextView && v.getId() == R.id.tv && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = textView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Falls back to the application's record when the activity started nothing itself.
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** After a restart (rotation, process death) the restored tabs are reused, so one shows at a time. */
    @Test
    public void aRecreatedMainScreenStillShowsOneTabAtATime() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until OkHttp has no running calls, so the recreate starts with no request in
        // flight.
        assertTrue(waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
        MainActivity main = screen.recreate().get();
        click(main.findViewById(R.id.tab_my));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Every fragment in the main container other than MyFragment must be hidden after the
            // tap.
            if (f.getId() == R.id.main_content && !(f instanceof MyFragment)) assertTrue(f + " still shows", f.isHidden());
        }
    }
}
