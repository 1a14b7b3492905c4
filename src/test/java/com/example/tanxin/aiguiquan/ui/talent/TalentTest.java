/*
 * Runs the Talent tab's three lists end to end under Robolectric: resumes by channel, settled
 * talents by label and region, and artist cards by kind. Each test seeds the backend, then calls
 * openTalentTab to build MainActivity and switch to the tab. It finds views either by text through
 * HomeBase or by position with the private tree walkers here. The walkers search the window's
 * whole view tree depth first and skip views not shown on screen, since the tab keeps several
 * lists alive in pagers at once.
 */
package com.example.tanxin.aiguiquan.ui.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.ui.MainActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.AddResumeActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MyResumeActivity;
import com.example.tanxin.aiguiquan.ui.notice.HomeBase;
import com.example.tanxin.aiguiquan.ui.talent.activity.MokaDetailActivity;
import com.example.tanxin.aiguiquan.ui.talent.activity.TalentDetailsActivity;
import com.example.tanxin.aiguiquan.ui.talent.adapter.MokaPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.TalentApi;

/** The Talent tab's jobs through its screens. */
public class TalentTest extends HomeBase {

    /**
     * Set by openTalentTab. Every test calls it before touching root, and calls it again after
     * signing in to get a fresh MainActivity.
     */
    private MainActivity main;
    private View root;

    private void openTalentTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = main.getWindow().getDecorView();
        tap(main.findViewById(R.id.tab_talent));
    }

    /** The first row of the list on screen. */
    private static View firstRow(View v) {
        // A RecyclerView counts only if it is shown, has a visible part on screen and holds at
        // least one row, so lists on pages the pager keeps off screen are passed over. Otherwise
        // the search goes on through the children in order and returns the first hit, or null.
        if (v instanceof RecyclerView && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())
                && ((RecyclerView) v).getChildCount() > 0) return ((RecyclerView) v).getChildAt(0);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View row = firstRow(((ViewGroup) v).getChildAt(i));
                if (row != null) return row;
            }
        }
        return null;
    }

    /** Pulls the list on screen down to refresh, as the person does. */
    private static boolean pull(View v) {
        if (v instanceof SwipeRefreshLayout && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(v, "mListener")).onRefresh();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (pull(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Resumes by channel, a resume made after the list loaded on the first pull; a resume's detail shows its person, city, experience. */
    @Test
    public void browseResumes() throws InterruptedException {
        resume("求职平面模特", "1", "1", "20", "2");
        resume("求职演员", "1", "2", "20", "2");
        // Made with "2" as its second argument, this resume is expected to stay out of the resume
        // list.
        resume("模特卡", "2", "1", "20", "2");
        openTalentTab();
        await(root, "求职平面模特");
        await(root, "求职演员");
        assertNull(find(root, "模特卡"));
        Thread.sleep(1100); // a second after the list loaded
        // Created after the list loaded, this resume only shows once the pull refreshes the list.
        resume("求职歌手", "1", "1", "20", "2");
        assertTrue(pull(root));
        await(root, "求职歌手");
        // Choosing the 演员 channel must drop 求职平面模特 before 求职演员 is opened.
        tap(await(root, "演员"));
        waitUntil(() -> find(root, "求职平面模特") == null);
        tapRow(root, "求职演员");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TalentDetailsActivity.class.getName(), intent.getComponent().getClassName());

        TalentDetailsActivity detail = Robolectric.buildActivity(TalentDetailsActivity.class, intent).setup().get();
        View d = detail.getWindow().getDecorView();
        // The detail must show the resume's person, region, date, job kind and experience. While
        // signed out, its send button only answers 请先登录.
        await(d, "李求职演员");
        await(d, "广东深圳南山区");
        await(d, "2000-01-01");
        await(d, "兼职");
        await(d, "三年平面模特");
        tap(detail.findViewById(R.id.btn_send));
        assertTrue(awaitToast("请先登录"));
    }

    /** Settled talents per label in a grid; a tile opens the homepage. */
    @Test
    public void browseSettledTalents() {
        // Settled talents are inserted straight into the backend table. 小李 has two comma-separated
        // labels, so the 模特 filter must keep him and drop 小王, whose only label is 歌手.
        TalentApi.settleins().insert(Backend.obj("name", "小李", "classifyLabel", "模特,演员", "provinceName", "广东省",
                "cityName", "深圳市", "memberId", "5", "createDate", "2024-01-01 10:00:00"));
        TalentApi.settleins().insert(Backend.obj("name", "小王", "classifyLabel", "歌手", "provinceName", "北京",
                "cityName", "北京", "memberId", "6", "createDate", "2024-01-02 10:00:00"));
        openTalentTab();
        tap(await(root, "入驻人才"));
        await(root, "小李");
        // The tile is expected to read 广东·深圳, built from provinceName 广东省 and cityName 深圳市.
        await(root, "广东·深圳");
        await(root, "小王");
        tap(await(root, "模特"));
        waitUntil(() -> find(root, "小王") == null);
        tapRow(root, "小李");
        // A tile opens the member's homepage with the memberId from the record, which is 5 here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyHomepageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("memberId"));
    }

    /** Artist cards by kind; a host card shows its figures and platform; a card gone answers error 1. */
    @Test
    public void browseArtistCards() {
        resume("主播", "4", "6", "20", "2");
        openTalentTab();
        tap(await(root, "艺人卡"));
        tap(await(root, "主播卡"));
        // The card tiles are found by position, so the test waits until the list on screen has a
        // first row and then taps it.
        assertTrue(waitUntil(() -> firstRow(root) != null));
        tap(firstRow(root));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MokaDetailActivity.class.getName(), intent.getComponent().getClassName());
        MokaDetailActivity detail = Robolectric.buildActivity(MokaDetailActivity.class, intent).setup().get();
        View d = detail.getWindow().getDecorView();
        await(d, "李主播");
        await(d, "170");
        await(d, "85-60-88");
        await(d, "斗鱼");
        await(d, "爱笑");

        // Opening a card id that has no record must toast 该简历不存在或已被删除.
        Robolectric.buildActivity(MokaDetailActivity.class, new Intent().putExtra("id", "99").putExtra("isShow", "0")).setup();
        assertTrue(awaitToast("该简历不存在或已被删除"));
    }

    /** The empty resume and card lists offer creating one, after login. */
    @Test
    public void emptyListsOfferCreating() {
        openTalentTab();
        // While signed out, 创建简历 on the empty list must only answer 请先登录. Once signed in, on a new
        // MainActivity, the same button opens AddResumeActivity.
        tap(await(root, "创建简历"));
        assertTrue(awaitToast("请先登录"));
        signIn("13800000001", "123456");
        openTalentTab();
        tap(await(root, "创建简历"));
        assertEquals(AddResumeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(await(root, "艺人卡"));
        tap(await(root, "创建艺人卡"));
        // 创建艺人卡 opens the member's resume list with type "1".
        Intent cards = shadowOf(main).getNextStartedActivity();
        assertEquals(MyResumeActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("1", cards.getStringExtra("type"));

        assertTrue(pull(root)); // left for the third kind before the empty answer comes
        // Moves to the third kind's page without animation, where that kind's own empty message
        // must then appear.
        cardPager(root).setCurrentItem(2, false);
        await(root, "还没有艺人卡，快去发布吧");
    }

    /** The pager of the artist cards' three kinds. */
    private static ViewPager cardPager(View v) {
        // Matched by its adapter, which tells the artist cards' pager apart from the other pagers
        // in the tree.
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() instanceof MokaPagerAdapter) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager pager = cardPager(((ViewGroup) v).getChildAt(i));
                if (pager != null) return pager;
            }
        }
        return null;
    }

    /** A region with no settled talents empties the grid (the last region's tiles are not kept). */
    @Test
    public void settledRegionWithNoneEmptiesTheGrid() {
        TalentApi.settleins().insert(Backend.obj("name", "小李", "classifyLabel", "模特", "provinceId", "20", "provinceName", "广东省", "cityName", "深圳市",
                "memberId", "5", "createDate", "2024-01-01 10:00:00"));
        openTalentTab();
        tap(await(root, "入驻人才"));
        View tile = await(root, "小李");
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        RecyclerView grid = (RecyclerView) tile.getParent();
        // A MessageEvent posted on the default EventBus with 上海 and 9 changes the region. No
        // talent was inserted for that region, so the grid's item count must fall to zero rather
        // than keep showing 小李.
        EventBus.getDefault().post(new MessageEvent("上海", 9));
        assertTrue(waitUntil(() -> grid.getAdapter().getItemCount() == 0));
    }
}
