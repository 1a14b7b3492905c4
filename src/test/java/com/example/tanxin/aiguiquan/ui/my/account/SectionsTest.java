/*
 * Exercises the homepage tab pages for album photos, experiences, works, awards and dailies with
 * one pattern: seed backend rows, open a homepage, act on a tab page, and check the stored rows
 * and the widgets. Visitors see no add or delete controls. The owner adds through the picture
 * picker or an AddOrUpdate screen, edits by tapping a row, and deletes by long press or a delete
 * button confirmed in a dialog. sectionRules also checks the forms' validation and that an award
 * is still saved after the member's tokens have expired.
 */
package com.example.tanxin.aiguiquan.ui.my.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.account.activity.AddOrUpdatePaninActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.AddOrUpdateWorkActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.google.gson.JsonObject;
import com.tanxin.imagebrowerloder.PhotoActivity;

import org.junit.Test;

import java.util.List;

import backend.Backend;
import backend.DailyApi;
import backend.HomepageApi;
import backend.Table;

/** Album, experiences, works and awards, a member's dailies, and their rules. */
public class SectionsTest extends HomepageBase {

    @Test
    public void albumSection() throws Exception {
        // settleAndGet returns the phone, which memberOf turns into the memberId.
        String other = memberOf(settleAndGet(OTHER));
        HomepageApi.albums().insert(Backend.obj("memberId", other, "showPhoto", "http://images.example/a.jpg", "uploadTime", 1700000000000L));
        String me = signIn(PHONE, "secret1");
        View visited = tab(home(other), "相册");
        assertFalse(visited.findViewById(R.id.img_addAlbum).isShown());
        RecyclerView grid = list(visited);
        assertTrue(waitUntil(() -> grid.getChildCount() > 0));
        // The page's context is the hosting homepage, whose shadow records the PhotoActivity
        // start.
        MyHomepageActivity a = (MyHomepageActivity) visited.getContext();
        tap(grid.getChildAt(0));
        assertEquals(PhotoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        MyHomepageActivity own = home(me);
        View album = tab(own, "相册");
        tap(album.findViewById(R.id.img_addAlbum));
        // Two picked images must become two album rows for the owner.
        pickImages(own, 2);
        assertTrue(waitUntil(() -> HomepageApi.albums().where("memberId", me).size() == 2));
        RecyclerView mine = list(album);
        // Both the adapter and the laid-out rows must hold two items before a row can be
        // long-pressed.
        assertTrue(waitUntil(() -> mine.getAdapter().getItemCount() >= 2 && mine.getChildCount() >= 2));
        // Long-pressing a photo asks for confirmation; confirming deletes one of the two rows.
        mine.getChildAt(0).performLongClick();
        tapInDialog("确定");
        expectToast("删除成功");
        assertEquals(1, HomepageApi.albums().where("memberId", me).size());
    }

    @Test
    public void experienceSection() {
        settle(PHONE, "模特");
        String me = signIn(PHONE, "secret1");
        MyHomepageActivity a = home(me);
        View work = tab(a, "工作经验");
        // Adding from 工作经验 stores experienceType "1".
        tapText(work, "添加更多工作经验");
        AddOrUpdateWorkActivity w = next(a, AddOrUpdateWorkActivity.class);
        tap(w, R.id.tv_startTime);
        // The year picker's rows read like 2019年; once chosen, the field shows a date starting
        // with "2019-".
        tapInDialog("2019年");
        tapInDialog("确定");
        tap(w, R.id.tv_endTime);
        tapInDialog("2020年");
        tapInDialog("确定");
        type(w, R.id.ed_title, "星光传媒");
        type(w, R.id.ed_content, "平面拍摄");
        save(w);
        expectToast("添加成功");
        returnResult(a, w);
        assertTrue(waitUntil(() -> find(work, "星光传媒") != null));
        // e is the stored row; the edit below must update it, keeping one row rather than
        // inserting a second.
        JsonObject e = HomepageApi.experiences().all().get(0);
        assertEquals("1", Table.str(e, "experienceType"));

        tapText(work, "星光传媒");
        w = next(a, AddOrUpdateWorkActivity.class);
        assertTrue(text(w.getWindow().getDecorView(), R.id.tv_startTime).startsWith("2019-"));
        type(w, R.id.ed_title, "星光传媒广告");
        save(w);
        expectToast("修改成功");
        returnResult(a, w);
        assertEquals(1, HomepageApi.experiences().size());
        assertEquals("星光传媒广告", Table.str(e, "companyName"));

        // longPress climbs to the nearest long-clickable parent, the list row.
        longPress(work, "星光传媒广告");
        tapInDialog("确定");
        expectToast("删除成功");
        assertEquals(0, HomepageApi.experiences().size());
        assertTrue(waitUntil(() -> find(work, "星光传媒广告") == null));
    }

    @Test
    public void worksAndAwards() {
        settle(PHONE, "模特");
        String me = signIn(PHONE, "secret1");
        MyHomepageActivity a = home(me);
        View works = tab(a, "代表作品");
        // Works are outstands of type "1"; awards use type "2", as sectionRules checks.
        tapText(works, "添加更多代表作品");
        AddOrUpdatePaninActivity p = next(a, AddOrUpdatePaninActivity.class);
        tap(p, R.id.tv_name);
        // Accepting the date dialog keeps its preset date.
        tapInDialog("确定");
        type(p, R.id.ed_explain, "《春天》");
        save(p);
        expectToast("添加成功");
        returnResult(a, p);
        JsonObject o = HomepageApi.outstands().all().get(0);
        assertEquals("1", Table.str(o, "outstandType"));
        assertTrue(waitUntil(() -> find(works, "《春天》") != null));

        tapText(works, "《春天》");
        p = next(a, AddOrUpdatePaninActivity.class);
        type(p, R.id.ed_explain, "《春天》女主角");
        save(p);
        expectToast("修改成功");
        returnResult(a, p);
        assertEquals("《春天》女主角", Table.str(o, "explain"));

        longPress(works, "《春天》女主角");
        tapInDialog("确定");
        expectToast("删除成功");
        assertEquals(0, HomepageApi.outstands().size());
        View awards = tab(a, "获奖经历");
        // With no rows, the 获奖经历 page still shows its add entry.
        assertTrue(waitUntil(() -> find(awards, "添加更多获奖经历") != null));
    }

    @Test
    public void membersDailies() {
        String other = memberOf(settleAndGet(OTHER));
        String theirs = DailyApi.addMoment(other, "今天拍摄", "");
        String me = signIn(PHONE, "secret1");
        String mine = DailyApi.addMoment(me, "我的日常", "");
        MyHomepageActivity visited = home(other);
        View daily = tab(visited, "日常");
        assertTrue(waitUntil(() -> find(daily, "今天拍摄") != null));
        // The visited member's list shows only their own moments, with no delete button.
        assertNull(find(daily, "我的日常"));
        assertFalse(daily.findViewById(R.id.tv_delete).isShown());
        tap(daily.findViewById(R.id.img_like));
        // A like is stored for the signed-in member and the row's count becomes 1.
        assertTrue(waitUntil(() -> DailyApi.agreed(me, theirs)));
        assertTrue(waitUntil(() -> "1".equals(text(daily, R.id.tv_like))));
        // Switching to another tab and back rebuilds the 日常 view, which must load its list again.
        tab(visited, "自我介绍"); // the 日常 page's view goes and comes back
        View again = tab(visited, "日常");
        assertTrue(waitUntil(() -> find(again, "今天拍摄") != null));

        View own = tab(home(me), "日常");
        assertTrue(waitUntil(() -> find(own, "我的日常") != null));
        // On the own list the delete button is shown; confirming removes the moment from the
        // backend and the list.
        tap(own.findViewById(R.id.tv_delete));
        tapInDialog("确定");
        assertTrue(waitUntil(() -> DailyApi.moments().get(mine) == null));
        assertTrue(waitUntil(() -> find(own, "我的日常") == null));
    }

    /** The forms' own checks and a silent re-login on 401. */
    @Test
    public void sectionRules() {
        settle(PHONE, "模特");
        String me = signIn(PHONE, "secret1");
        MyHomepageActivity a = home(me);
        View work = tab(a, "项目经验");
        tapText(work, "添加更多项目经验");
        AddOrUpdateWorkActivity w = next(a, AddOrUpdateWorkActivity.class);
        // The 项目经验 entry reuses AddOrUpdateWorkActivity, titled 项目经历.
        assertEquals("项目经历", text(w.findViewById(R.id.titlebar), R.id.title_text));
        save(w);
        // An empty form first asks for the start date.
        expectToast("请输入开始日期");
        tap(w, R.id.tv_startTime);
        tapInDialog("2020年");
        tapInDialog("确定");
        // An end year earlier than the start year draws no date toast here; the next complaint is
        // the empty content.
        tap(w, R.id.tv_endTime);
        tapInDialog("2019年");
        tapInDialog("确定");
        save(w);
        expectToast("请输入内容");
        assertFalse(w.isFinishing());

        // After the tokens expire, the add below still succeeds and shows 添加成功.
        Backend.expireTokensOf(me);
        View awards = tab(a, "获奖经历");
        tapText(awards, "添加更多获奖经历");
        AddOrUpdatePaninActivity p = next(a, AddOrUpdatePaninActivity.class);
        // Opened from 获奖经历, the form labels its date 获奖时间.
        assertEquals("获奖时间", text(p.getWindow().getDecorView(), R.id.tv_time_name));
        save(p);
        expectToast("请输入日期");
        tap(p, R.id.tv_name);
        tapInDialog("确定");
        type(p, R.id.ed_explain, "最佳新人");
        save(p);
        expectToast("添加成功");
        List<JsonObject> rows = HomepageApi.outstands().all();
        // An award is stored as outstandType "2".
        assertEquals("2", Table.str(rows.get(0), "outstandType"));
    }

    /**
     * Settles the phone's member with one label and returns the phone so memberOf can resolve its
     * id.
     */
    private static String settleAndGet(String phone) {
        settle(phone, "模特");
        return phone;
    }
}
