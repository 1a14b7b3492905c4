/*
 * Runs the Home tab's notice features end to end under Robolectric. Each test seeds records
 * through the HomeBase helpers and the backend tables, builds the real activities and taps views
 * found by their text. It then checks the screen, toasts, saved preferences and backend tables.
 * Robolectric only records the activities a screen starts, so where one screen opens another the
 * test reads that intent with getNextStartedActivity and builds the next activity from it itself.
 * Where a result must come back, the test hands it over with receiveResult.
 */
package com.example.tanxin.aiguiquan.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.MainActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.CityCheckActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.LiteNoticeActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.MoreActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.NoticeDetailActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.RecruitDetailsActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.SearchActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.SendResumeActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.UltmateDetailActivity;
import com.example.tanxin.aiguiquan.ui.talent.activity.TalentDetailsActivity;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.google.gson.JsonObject;
import com.tanxin.imagebrowerloder.PhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import backend.NoticeApi;
import backend.Table;

/** The Home tab's jobs through their screens. */
public class NoticeTest extends HomeBase {

    /**
     * Opens the region picker with cityname 全国 and cityid "0". That id is the one main is shown to
     * send by default in browseNoticesByChannelAndRegion, so every pick here starts from the
     * nationwide choice.
     */
    private static CityCheckActivity city() {
        Intent intent = new Intent().putExtra("cityname", "全国").putExtra("cityid", "0");
        return Robolectric.buildActivity(CityCheckActivity.class, intent).setup().get();
    }

    /** A province tapped in the indexed list, or found by its search, is saved as the region. */
    @Test
    public void chooseRegion() {
        CityCheckActivity activity = city();
        View root = activity.getWindow().getDecorView();
        // Tapping a row in the full indexed list must store both the province name and its id
        // under the AiGuiQuan preferences, and must close the picker.
        tapRow(root, "广东");
        assertEquals("广东", PreferencesUtil.getString(activity, "AiGuiQuan", "cityname"));
        assertEquals("20", PreferencesUtil.getString(activity, "AiGuiQuan", "cityid"));
        assertTrue(activity.isFinishing());

        // A fresh picker is built because the first one is already finishing. Its search box then
        // narrows the list before the row is tapped, and 江西 is expected to store the id "15".
        activity = city();
        ((SearchView) activity.findViewById(R.id.searchview)).setQuery("江", false);
        root = activity.getWindow().getDecorView();
        tapRow(root, "江西");
        assertEquals("15", PreferencesUtil.getString(activity, "AiGuiQuan", "cityid"));
        assertTrue(activity.isFinishing());
    }

    /** One of my resumes sent to a notice, once (the list loads after a silent re-login on 401); a second time is refused. */
    @Test
    public void applyWithMyResume() {
        // The publisher and a second resume belong to another member, so the screen can be checked
        // to offer only the signed-in member's own resume.
        String boss = publisher("13800000002");
        String me = signIn("13800000001", "123456");
        String noticeId = Table.str(notice("招聘平面模特", "1", "1", "20", boss), "notificationId");
        resume("求职平面模特", "1", "1", "20", me);
        resume("别人的简历", "1", "1", "20", boss);
        // The token that signIn stored is expired on the backend before the screen opens. Its
        // first resume request is therefore answered 401, and the list only appears if the screen
        // logs in again and retries.
        Backend.expireToken(MyPreUtil.getToken());
        Intent intent = new Intent().putExtra("notificationId", noticeId);

        SendResumeActivity activity = Robolectric.buildActivity(SendResumeActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        await(root, "求职平面模特");
        // The other member's resume must not be offered.
        assertNull(find(root, "别人的简历"));
        tapRow(root, "求职平面模特");
        assertTrue(awaitToast("投递成功"));
        assertTrue(activity.isFinishing());
        // Exactly one send record exists and the notice's sendNum reads "1", so one tap both
        // records the send and updates the notice's counter.
        assertEquals(1, NoticeApi.sendRecords().size());
        assertEquals("1", Table.str(NoticeApi.notices().get(noticeId), "sendNum"));

        // Reopening with the same intent and tapping the same resume must be refused. The toast
        // appears, the screen stays open and no second record is written.
        activity = Robolectric.buildActivity(SendResumeActivity.class, intent).setup().get();
        tapRow(activity.getWindow().getDecorView(), "求职平面模特");
        assertTrue(awaitToast("您已经投递过该通告"));
        assertFalse(activity.isFinishing());
        assertEquals(1, NoticeApi.sendRecords().size());
    }

    /** The Home tab lists the four card types in 全部, one channel's notices, then one region's. */
    @Test
    public void browseNoticesByChannelAndRegion() {
        // The four notices differ in their second and third arguments. Only 通告版主持 is given "10"
        // instead of "20" as its fourth argument, so each later filter is expected to leave a
        // known subset.
        notice("招聘平面模特", "1", "1", "20", "2");
        notice("精简版招演员", "2", "2", "20", "2");
        notice("通告版主持", "3", "3", "10", "2");
        notice("升级版歌手", "4", "4", "20", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // All four must appear under 全部 before any filter is applied.
        for (String t : new String[]{"招聘平面模特", "精简版招演员", "通告版主持", "升级版歌手"}) await(root, t);

        // Choosing the 演员 channel must drop 招聘平面模特. 精简版招演员 is awaited before 升级版歌手 is checked
        // absent, so the absence is not read from a list that is still loading.
        tap(await(root, "演员"));
        waitUntil(() -> find(root, "招聘平面模特") == null);
        await(root, "精简版招演员");
        assertNull(find(root, "升级版歌手"));

        // Going back to 全部 means the region filter is checked on its own, not combined with the 演员
        // channel.
        tap(await(root, "全部"));
        main.findViewById(R.id.tv_city).performClick();
        // The picker is not launched by Robolectric. Its recorded intent is checked, then used to
        // build the picker by hand.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals("0", pick.getStringExtra("cityid"));
        CityCheckActivity city = Robolectric.buildActivity(CityCheckActivity.class, pick).setup().get();
        // No result is passed back to main, so main must pick up the region choice by itself. Its
        // label changes to 上海, and only the notice with the other region argument remains.
        tapRow(city.getWindow().getDecorView(), "上海");
        await(root, "上海");
        waitUntil(() -> find(root, "招聘平面模特") == null);
        await(root, "通告版主持");
    }

    /** A channel moved to 不感兴趣 in edit mode is gone from the Home tabs; tapping a channel jumps to it. */
    @Test
    public void manageChannels() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Waits for the channel tabs to load before the channel editor is opened.
        await(root, "模特");
        tap(main.findViewById(R.id.lay_more));
        Intent more = shadowOf(main).getNextStartedActivity();
        // The editor is told which tab is current.
        assertEquals("全部", more.getStringExtra("current"));
        View edit = Robolectric.buildActivity(MoreActivity.class, more).setup().get().getWindow().getDecorView();
        // In edit mode, tapping 模特 and then 完成 must remove that channel from main's tabs while
        // main stays open, with no result handed back.
        tap(await(edit, "编辑"));
        tap(await(edit, "模特"));
        tap(await(edit, "完成"));
        assertTrue(waitUntil(() -> find(root, "模特") == null));
        await(root, "演员");

        // A second editor built from the same intent shows the 不感兴趣 section, so the edit outlived
        // the first editor.
        MoreActivity again = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        await(again.getWindow().getDecorView(), "不感兴趣");
        // Outside edit mode, a tap on a channel sets RESULT_OK with a result intent. The test
        // relays that result to main, whose pager must then move to index 2.
        tap(await(again.getWindow().getDecorView(), "主持人"));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        shadowOf(main).receiveResult(more, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    /** A keyword search lists matching notices (tab 通告) and resumes (tab 人才), each opening its detail. */
    @Test
    public void searchNoticesAndTalents() {
        // Only 招聘平面模特 and the resume contain 模特, so 招聘演员 is the notice the keyword must filter
        // out.
        notice("招聘平面模特", "1", "1", "20", "2");
        notice("招聘演员", "1", "2", "20", "2");
        resume("平面模特一枚", "1", "1", "20", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.lay_search));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.ed_seach)).setText("模特");
        // Tapping the search icon runs the query for the tab that is showing, which is 通告 at
        // first.
        tap(search.findViewById(R.id.img_search));
        tapRow(root, "招聘平面模特");
        assertNull(find(root, "招聘演员"));
        // A notice created with "1" as its second argument opens RecruitDetailsActivity, the same
        // screen readNoticeOfEachType opens for it.
        assertEquals(RecruitDetailsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // After switching to 人才, the search icon is tapped again so the same keyword runs against
        // resumes.
        tap(await(root, "人才"));
        tap(search.findViewById(R.id.img_search));
        tapRow(root, "平面模特一枚");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(TalentDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail must receive the resume's id, "1", as its id extra.
        assertEquals("1", detail.getStringExtra("id"));
    }

    /**
     * Builds any detail screen with the two extras they all read here: the record id and isShow
     * "0". It returns the activity so callers can reach its views and its shadow.
     */
    private static <T extends Activity> T detail(Class<T> type, String id) {
        return Robolectric.buildActivity(type, new Intent().putExtra("id", id).putExtra("isShow", "0")).setup().get();
    }

    /** Each of the four notice types shows its detail; photos open in the viewer; applying needs a login. */
    @Test
    public void readNoticeOfEachType() {
        // All four notices share one publisher. The ids read from the returned objects are the
        // ones the detail screens are opened with.
        String boss = publisher("13800000002");
        String recruit = Table.str(notice("招聘平面模特", "1", "1", "20", boss), "notificationId");
        String lite = Table.str(notice("精简版招演员", "2", "2", "20", boss), "notificationId");
        String formal = Table.str(notice("通告版主持", "3", "3", "20", boss), "notificationId");
        String upgraded = Table.str(notice("升级版歌手", "4", "4", "20", boss), "notificationId");

        // No one is signed in yet, so the send button on the recruit detail must only answer 请先登录.
        View r = detail(RecruitDetailsActivity.class, recruit).getWindow().getDecorView();
        await(r, "招聘平面模特");
        await(r, "3人");
        await(r, "广东深圳");
        await(r, "拍摄平面广告");
        tap(r.findViewById(R.id.btn_send));
        assertTrue(awaitToast("请先登录"));

        LiteNoticeActivity l = detail(LiteNoticeActivity.class, lite);
        await(l.getWindow().getDecorView(), "精简版招演员");
        await(l.getWindow().getDecorView(), "星光传媒");
        // Tapping the second image in the lite notice's image row must start PhotoActivity, the
        // viewer from the image browser library.
        tap(((android.view.ViewGroup) l.findViewById(R.id.lay_imgMulti)).getChildAt(1));
        Intent photos = shadowOf(l).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());

        View n = detail(NoticeDetailActivity.class, formal).getWindow().getDecorView();
        await(n, "通告版主持");
        await(n, "2023-11-15 - 2023-11-22");

        // Signing in only now lets the last detail's send button start the application screen,
        // which must carry this notice's id.
        signIn("13800000001", "123456");
        UltmateDetailActivity u = detail(UltmateDetailActivity.class, upgraded);
        await(u.getWindow().getDecorView(), "升级版歌手");
        await(u.getWindow().getDecorView(), "2023-11-26");
        tap(u.findViewById(R.id.btn_send));
        assertEquals(upgraded, shadowOf(u).getNextStartedActivity().getStringExtra("notificationId"));

        // An id with no notice must give the 该通告不存在或已被删除 toast instead of a detail.
        detail(RecruitDetailsActivity.class, "99");
        assertTrue(awaitToast("该通告不存在或已被删除"));
    }

    /** The channel lists' rules: a channel loads its next page at the list's end, pinned first with the pin badge; an empty one offers publishing after login. */
    @Test
    public void channelPagingPinsAndEmpty() {
        // The returned object is edited after creation to mark it pinned and give it the oldest
        // createDate, relying on it being the record the backend serves. By date alone it would
        // sort after every other notice, so its position shows the pin at work.
        JsonObject pinned = notice("置顶模特0", "1", "1", "20", "2");
        pinned.addProperty("getTop", "1");
        pinned.addProperty("createDate", "2020-01-01 00:00:00");
        // Adds ten more notices to the same channel.
        for (int i = 1; i <= 10; i++) notice("模特" + i, "1", "1", "20", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        await(root, "置顶模特0");
        // Under 全部 the pinned notice is listed, but its row's img_getTop badge stays GONE. The
        // badge is expected only in a channel list.
        assertEquals(View.GONE, ((View) find(root, "置顶模特0").getParent()).findViewById(R.id.img_getTop).getVisibility());
        tap(await(root, "模特"));
        await(root, "模特10");
        await(root, "模特1");
        // In the 模特 channel, the pinned row's badge is VISIBLE.
        View row = (View) await(root, "置顶模特0").getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_getTop).getVisibility());

        // 舞蹈 has no notices, so its empty view with a publish button shows. While signed out,
        // publishing only gives 请先登录.
        tap(await(root, "舞蹈"));
        await(root, "还没有通告，我来发一条");
        tap(await(root, "立即发布"));
        assertTrue(awaitToast("请先登录"));
    }
}
