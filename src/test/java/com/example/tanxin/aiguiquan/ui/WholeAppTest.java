/*
 * Seeds the backend with a notice, a resume, a daily post and a chat message, all from one
 * publisher, then signs in as a second member. It launches the app from the splash screen and
 * walks the main screen's five tabs. On each tab it taps a row, checks that the expected activity
 * was started, builds that activity from the recorded Intent and waits for text loaded into it.
 * The helpers publisher, notice, resume, tapRow, tap, await, waitUntil and signIn are inherited.
 */
package com.example.tanxin.aiguiquan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.daily.DailyDteailActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.notice.HomeBase;
import com.example.tanxin.aiguiquan.ui.notice.activity.RecruitDetailsActivity;
import com.example.tanxin.aiguiquan.ui.talent.activity.TalentDetailsActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.AccountApi;
import backend.DailyApi;

/** The whole app from its launcher, through each of the five tabs to a screen that the tab starts. */
public class WholeAppTest extends HomeBase {

    @Test
    public void fromTheLauncherEachTabOpensItsScreens() throws Exception {
        String p = publisher("13900000001");
        notice("招聘平面模特一名", "1", "1", "20", p);
        resume("平面模特求职中", "1", "1", "20", p);
        DailyApi.addMoment(p, "今天拍了一组照片", "");
        String me = AccountApi.addMember("13900000002", "123456");
        // Switches the IM client to the publisher's account, named "agq" plus memberId, so that
        // the message below is sent to me from the publisher; signIn later logs the IM client in
        // as me.
        EMClient.getInstance().logout(true); // the publisher writes to me first
        EMClient.getInstance().login("agq" + p, "x", null);
        // Sending must wait until the IM login has completed; waitUntil gives up after 10 s, and
        // the assertion then fails.
        assertTrue(waitUntil(() -> ("agq" + p).equals(EMClient.getInstance().getCurrentUser())));
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好,在吗", "agq" + me));
        signIn("13900000002", "123456");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Unlike LaunchTest, this loop waits only for the started Intent, not for the splash to
        // finish.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();

        tapRow(root, "招聘平面模特一名"); // Home: a notice's detail
        // open takes the Intent that main recorded last, so each tap that starts a screen must be
        // followed by exactly one open.
        Activity a = open(main, RecruitDetailsActivity.class);
        await(a.getWindow().getDecorView(), "星光传媒");

        tap(main.findViewById(R.id.tab_talent)); // Talent: a resume's detail
        tapRow(root, "李平面模特求职中");
        a = open(main, TalentDetailsActivity.class);
        await(a.getWindow().getDecorView(), "平面模特求职中");

        tap(main.findViewById(R.id.tab_daily)); // Daily: a post's detail
        tapRow(root, "今天拍了一组照片");
        a = open(main, DailyDteailActivity.class);
        await(a.getWindow().getDecorView(), "今天拍了一组照片");

        tap(main.findViewById(R.id.tab_message)); // Messages: the conversation's chat
        // await returns the text view itself; the loop below climbs to the ListView's direct
        // child, so performItemClick gets the whole row, at position 0 because this is the only
        // conversation.
        View row = await(root, "你好,在吗"); // the row shows the last message
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ((ListView) row.getParent()).performItemClick(row, 0, 0);
        a = open(main, ChatActivity.class);
        await(a.getWindow().getDecorView(), "你好,在吗");

        tap(main.findViewById(R.id.tab_my)); // My: my own homepage
        await(root, "用户0002");
        tapRow(root, "我的主页");
        a = open(main, MyHomepageActivity.class);
        // The homepage must open for the signed-in member, identified by the memberId that
        // addMember returned.
        assertEquals(me, a.getIntent().getStringExtra("memberId"));
        await(a.getWindow().getDecorView(), "用户0002");
    }

    /** The screen that main just started, started with its Intent. */
    private static Activity open(Activity main, Class<? extends Activity> type) {
        // Removes the Intent from main's queue; a tap that started a different screen, or none,
        // fails here.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
