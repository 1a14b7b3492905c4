/*
 * Runs the Daily tab's screens under Robolectric against the backend. Each test seeds members
 * through AccountApi and TalentApi and posts through DailyApi, signs in when needed, then drives
 * the feed, the detail screen, the add-post screen and the image picker. Every outcome is checked
 * on screen and in the backend's tables. feed() rebuilds the main screen into the field main,
 * which detail and addDaily read their started activities from. addStarted keeps the request
 * Intent that addDaily captured so postADaily can answer it. click and tap idle the main Looper
 * after each click, so posted work has run before any assertion.
 */
package com.example.tanxin.aiguiquan.ui.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.MainActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.notice.HomeBase;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.widget.MultiImageView;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.AccountApi;
import backend.Backend;
import backend.DailyApi;
import backend.Table;
import backend.TalentApi;

/** The Daily tab's jobs through its screens, then their rules and error paths. */
public class DailyTest extends HomeBase {
    /**
     * ME is the member who signs in; AUTHOR is registered only by author() and is never signed in.
     * Both use the same password.
     */
    private static final String ME = "13900000001", AUTHOR = "13900000002", PASSWORD = "abc123";
    /**
     * Replaced by each feed() call, so detail and addDaily always act on the latest main screen.
     */
    private MainActivity main;
    /**
     * Set by addDaily; postADaily returns RESULT_OK for this same request.
     */
    private Intent addStarted;

    /** A member of the stand-in (not signed in) with a settle-in carrying labels; returns memberId. */
    private static String author() {
        String id = AccountApi.addMember(AUTHOR, PASSWORD);
        // Gives the author a name and two comma-separated labels; browseTheFeed expects two
        // children in lay_fex, as many as the labels here.
        TalentApi.settleins().insert(Backend.obj("memberId", id, "name", "小芳", "classifyLabel", "模特,主持"));
        return id;
    }

    /** The main screen on its Daily tab. */
    private View feed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // click idles the Looper, so the tab switch has been applied before the decor view is
        // returned.
        click(main.findViewById(R.id.tab_daily));
        return main.getWindow().getDecorView();
    }

    /** The list row (or the detail's header) that shows this text. */
    private static View row(View root, String text) {
        // await returns the text view; climbing to the RecyclerView's direct child yields the
        // whole row, so other views of the row can be found by id. The detail screen's header is
        // also such a child, so the same helper finds it.
        View v = await(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        // Runs what the click posted to the main Looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps v and waits for the toast that its answer shows. */
    private static void tap(View v, String toast) {
        // Clearing the earlier toasts keeps awaitToast from matching a toast that a previous
        // action left with the same text.
        ShadowToast.reset();
        click(v);
        assertTrue(toast, awaitToast(toast));
    }

    /** Opens the detail of the feed row showing text, as a tap on it does. */
    private DailyDteailActivity detail(View feed, String text) {
        click(row(feed, text));
        // The row click starts the detail from main; building it from that Intent gives it the
        // extras the feed passed.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DailyDteailActivity.class, intent).setup().get();
    }

    private AddDailyActivity addDaily() {
        click(main.findViewById(R.id.title_right_tv));
        // The add screen is started for a result, so it is read from the for-result queue; its
        // Intent later serves as the request that postADaily answers.
        addStarted = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddDailyActivity.class.getName(), addStarted.getComponent().getClassName());
        return Robolectric.buildActivity(AddDailyActivity.class, addStarted).setup().get();
    }

    /** Taps the grid's add cell and answers the picker it opens (the stand-in gallery) with n new images. */
    private static PictureSelectorActivity openPicker(AddDailyActivity add, int images) throws Exception {
        // Idles first so the grid has laid out its add cell before the last child is taken.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = add.findViewById(R.id.recycleView);
        // The grid's last child is the add cell, and tapping its fiv view starts the picker for a
        // result.
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fiv));
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        // The images are written before the picker is built, so its setup lists them; each is a
        // 4×4 PNG named p0 to p(n−1).
        File dir = PictureSelectorActivity.galleryDir(add);
        for (int i = 0; i < images; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "p" + i + ".png"))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started).setup().get();
        List<View> rows = new ArrayList<>();
        // Clicking every pick item tries to select all n images; the picker enforces its own
        // limit, so postRules picks 10 and expects the toast about nine.
        collect(picker.getWindow().getDecorView(), R.id.libs2_pick_item, rows);
        for (View r : rows) click(r);
        click(picker.findViewById(R.id.libs2_pick_ok));
        // The picker's result is delivered to the add screen by hand, with the request Intent
        // captured when the picker was started.
        shadowOf(add).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Depth-first walk that adds v and each descendant whose id matches, in view-tree order.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    // ---------------------------------------------------------------- jobs

    /** The feed shows author, labels, text, images and counts, newest first; more on scrolling; avatar opens the homepage. */
    @Test
    public void browseTheFeed() {
        String author = author();
        DailyApi.addMoment(author, "海边的一天", "http://images.example/a.jpg,http://images.example/b.jpg,http://images.example/c.jpg");
        // Eleven text-only posts follow the image post, so "日常11" is the newest and the image post
        // is the oldest of 12.
        for (int i = 1; i <= 11; i++) DailyApi.addMoment(author, "日常" + i, "");
        signIn(ME, PASSWORD);
        View feed = feed();
        View first = row(feed, "日常11");
        assertEquals("用户0002", text(first, R.id.tv_name));
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.lay_fex)).getChildCount());
        assertEquals("0", text(first, R.id.tv_like));
        assertEquals("+ 关注", text(first, R.id.tv_follow));

        EasyRecyclerViewAccess list = new EasyRecyclerViewAccess(feed);
        // The first page holds 10 posts; scrolling to the last row loads the other 2, which makes
        // 12.
        assertEquals(10, list.dataCount());
        list.scrollToEnd();
        assertTrue(waitUntil(() -> list.dataCount() == 12));
        // Scrolls again so the row of the newly loaded oldest post is bound before row looks it
        // up.
        list.scrollToEnd();
        View oldest = row(feed, "海边的一天");
        assertEquals(12, list.dataCount());
        // The oldest post's three comma-separated URLs give three image views.
        assertEquals(3, ((MultiImageView) oldest.findViewById(R.id.lay_imgMulti)).getViewList().size());

        click(oldest.findViewById(R.id.img_head));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(MyHomepageActivity.class.getName(), home.getComponent().getClassName());
        // The avatar opens the author's homepage, keyed by the author's memberId.
        assertEquals(author, home.getStringExtra("memberId"));
    }

    /** Text with its counter and two photos -> uploaded through OSS, posted, the feed shows it. */
    @Test
    public void postADaily() throws Exception {
        String me = signIn(ME, PASSWORD);
        View feed = feed();
        AddDailyActivity add = addDaily();
        ((EditText) add.findViewById(R.id.ed_content)).setText("今天试镜");
        // The counter shows the characters left: 200 minus the 4 of "今天试镜" gives 196.
        assertEquals("196", ((TextView) add.findViewById(R.id.tv_length)).getText().toString());
        openPicker(add, 2);
        // Two picked images plus the add cell make 3 grid items.
        assertEquals(3, ((RecyclerView) add.findViewById(R.id.recycleView)).getAdapter().getItemCount());

        tap(add.findViewById(R.id.title_right_tv), "发布成功");
        assertTrue(add.isFinishing());
        JsonObject moment = DailyApi.moments().find("memberId", me);
        assertEquals("今天试镜", Table.str(moment, "content"));
        String[] urls = Table.str(moment, "showImg").split(",");
        assertEquals(2, urls.length);
        // Every upload lands under a folder named by the poster's memberId.
        assertTrue(urls[0], urls[0].startsWith("http://images.example/AppImages/" + me + "/"));

        // Answers the stored request with RESULT_OK; after that the feed shows the new post.
        shadowOf(main).receiveResult(addStarted, Activity.RESULT_OK, null);
        View mine = row(feed, "今天试镜");
        // On my own post the follow button is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_follow).getVisibility());
        assertEquals(2, ((MultiImageView) mine.findViewById(R.id.lay_imgMulti)).getViewList().size());
    }

    /** Like in the feed, unlike in the detail: the count and heart follow on both screens. */
    @Test
    public void likeAndUnlike() {
        String momentId = DailyApi.addMoment(author(), "新剧杀青", "");
        // Backdated so that this post sorts after any post created while the test runs.
        DailyApi.moments().get(momentId).addProperty("createDate", "2020-01-01 10:00:00");
        String me = signIn(ME, PASSWORD);
        DailyApi.addMoment(me, "我的新动态", ""); // newer: the feed's first row
        View feed = feed();
        tap(row(feed, "新剧杀青").findViewById(R.id.img_like), "点赞成功");
        assertEquals("1", text(row(feed, "新剧杀青"), R.id.tv_like));
        assertTrue(DailyApi.agreed(me, momentId));

        DailyDteailActivity detail = detail(feed, "新剧杀青");
        View header = row(detail.getWindow().getDecorView(), "新剧杀青");
        assertEquals("1", text(header, R.id.tv_like));
        tap(header.findViewById(R.id.img_like), "已取消点赞");
        assertEquals("0", text(header, R.id.tv_like));
        // The unlike made in the detail reaches the feed's row without reopening the feed;
        // waitUntil polls because the change may land after the toast.
        assertTrue(waitUntil(() -> text(row(feed, "新剧杀青"), R.id.tv_like).equals("0")));
        assertTrue(!DailyApi.agreed(me, momentId));

        // the author's homepage lists the post first: a like in the detail it opens changes that post's row of the feed only
        click(row(feed, "新剧杀青").findViewById(R.id.img_head));
        // The avatar tap started the homepage from main; it is built from that Intent, and its
        // post row then opens a detail from the homepage.
        MyHomepageActivity home = Robolectric.buildActivity(MyHomepageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(row(home.getWindow().getDecorView(), "新剧杀青"));
        detail = Robolectric.buildActivity(DailyDteailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        tap(row(detail.getWindow().getDecorView(), "新剧杀青").findViewById(R.id.img_like), "点赞成功");
        assertTrue(waitUntil(() -> text(row(feed, "新剧杀青"), R.id.tv_like).equals("1")));
        // Only the liked post's row changed; my own post still shows 0.
        assertEquals("0", text(row(feed, "我的新动态"), R.id.tv_like));
    }

    /** Follow an author from the feed (all of their rows), unfollow in the detail (the feed follows). */
    @Test
    public void followAndUnfollow() {
        String author = author();
        DailyApi.addMoment(author, "第一条", "");
        DailyApi.addMoment(author, "第二条", "");
        String me = signIn(ME, PASSWORD);
        View feed = feed();
        // Following from one row relabels every row by the same author, checked on both posts.
        tap(row(feed, "第二条").findViewById(R.id.tv_follow), "关注成功");
        assertEquals("已关注", text(row(feed, "第一条"), R.id.tv_follow));
        assertEquals("已关注", text(row(feed, "第二条"), R.id.tv_follow));
        assertTrue(DailyApi.focusOf(me, author) != null);

        DailyDteailActivity detail = detail(feed, "第一条");
        View header = row(detail.getWindow().getDecorView(), "第一条");
        assertEquals("已关注", text(header, R.id.tv_follow));
        tap(header.findViewById(R.id.tv_follow), "已取消关注");
        assertEquals("+ 关注", text(header, R.id.tv_follow));
        // The unfollow made in the detail also relabels the feed's rows.
        assertEquals("+ 关注", text(row(feed, "第二条"), R.id.tv_follow));
        assertNull(DailyApi.focusOf(me, author));
    }

    /** Comment on a post, reply to the comment, delete my reply; the feed's count follows. */
    @Test
    public void readAndComment() {
        DailyApi.addMoment(author(), "求推荐摄影师", "");
        signIn(ME, PASSWORD);
        View feed = feed();
        DailyDteailActivity detail = detail(feed, "求推荐摄影师");
        View root = detail.getWindow().getDecorView();
        EditText input = detail.findViewById(R.id.ed_content);

        // Tapping the header's comment button shows the input bar with the hint for a comment on
        // the post.
        click(row(root, "求推荐摄影师").findViewById(R.id.tv_comment));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.editTextBodyLl).getVisibility());
        assertEquals("往往评论是最精彩的...", input.getHint().toString());
        input.setText("我认识一位");
        tap(detail.findViewById(R.id.tv_send), "评论成功");
        View comment = row(root, "我认识一位");
        assertEquals("删除", text(comment, R.id.tv_delete));
        assertEquals(View.GONE, detail.findViewById(R.id.editTextBodyLl).getVisibility());
        // The feed's comment count follows the new comment, so waitUntil polls for it.
        assertTrue(waitUntil(() -> text(row(feed, "求推荐摄影师"), R.id.tv_comment).equals("1")));

        click(comment);
        // Tapping a comment turns the next send into a reply to its writer; "用户0001" is the name
        // shown for ME.
        assertEquals("回复:用户0001", input.getHint().toString());
        input.setText("谢谢");
        tap(detail.findViewById(R.id.tv_send), "评论成功");
        View reply = row(root, "谢谢");
        assertEquals("用户0001", text(reply, R.id.tv_replyName));
        // The comment and the reply are stored as two rows.
        assertEquals(2, DailyApi.replies().size());

        tap(reply.findViewById(R.id.tv_delete), "删除成功");
        // The deleted reply disappears from the list, leaving only the comment.
        assertTrue(waitUntil(() -> find(root, "谢谢") == null));
        assertEquals(1, DailyApi.replies().size());
        assertEquals("[]", Backend.cleartextSecrets().toString()); // no token or password went over plain http
    }

    // ---------------------------------------------------------------- rules and error paths

    /** Posting needs a login, text (empty refused, at most 200 with the counter at 0) and at most 9 photos. */
    @Test
    public void postRules() throws Exception {
        feed();
        click(main.findViewById(R.id.title_right_tv));
        // Logged out, the add button only shows a toast and starts nothing.
        assertEquals("请先登录", toast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        String me = signIn(ME, PASSWORD);
        // A fresh main screen is built after signIn so that it is in the logged-in state.
        feed();
        AddDailyActivity add = addDaily();
        click(add.findViewById(R.id.title_right_tv));
        // Sending with no text is refused.
        assertEquals("请输入日常内容", toast());

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 250; i++) text.append('字');
        EditText content = add.findViewById(R.id.ed_content);
        // 250 characters are set, but the field keeps only 200, and the counter reaches 0.
        content.setText(text);
        assertEquals(200, content.getText().length());
        assertEquals("0", ((TextView) add.findViewById(R.id.tv_length)).getText().toString());

        // Picking 10 images keeps 9 and shows a toast; at 9 the grid has no add cell, so it holds
        // 9 items against 3 for two images.
        openPicker(add, 10);
        assertEquals("你最多可以选择9张图片", toast());
        RecyclerView grid = add.findViewById(R.id.recycleView);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getChildAt(8).findViewById(R.id.ll_del).getVisibility());

        tap(add.findViewById(R.id.title_right_tv), "发布成功");
        JsonObject moment = DailyApi.moments().find("memberId", me);
        assertEquals(200, Table.str(moment, "content").length());
        // The post is saved with all 200 characters and all 9 image URLs.
        assertEquals(9, Table.str(moment, "showImg").split(",").length);
    }

    /** Likes, follows and comments need a login; an empty comment is not sent. */
    @Test
    public void loggedOutAndEmptyComment() {
        DailyApi.addMoment(author(), "路过", "");
        View feed = feed();
        // No one has signed in yet, so the feed's like and follow buttons show the login prompt.
        click(row(feed, "路过").findViewById(R.id.img_like));
        assertEquals("请登录后在尝试", toast());
        click(row(feed, "路过").findViewById(R.id.tv_follow));
        assertEquals("请登录后在尝试", toast());
        DailyDteailActivity detail = detail(feed, "路过");
        click(row(detail.getWindow().getDecorView(), "路过").findViewById(R.id.tv_comment));
        click(detail.findViewById(R.id.tv_send));
        // Sending from the detail while logged out shows a different prompt.
        assertEquals("请先登录", toast());

        signIn(ME, PASSWORD);
        detail = detail(feed(), "路过");
        click(row(detail.getWindow().getDecorView(), "路过").findViewById(R.id.tv_comment));
        click(detail.findViewById(R.id.tv_send));
        assertEquals("请输入评论内容", toast());
        // Once signed in, an empty send stores no comment.
        assertEquals(0, DailyApi.replies().size());
    }

    /** error 1 (the post was deleted meanwhile) is shown and changes nothing; code 401 logs in again silently. */
    @Test
    public void refusedAndExpired() {
        String author = author();
        String gone = DailyApi.addMoment(author, "将被删除", "");
        DailyApi.addMoment(author, "还在", "");
        String me = signIn(ME, PASSWORD);
        View feed = feed();
        await(feed, "将被删除");
        // Deleted after the feed has loaded, so the row is still shown and the like is sent for a
        // post that no longer exists.
        DailyApi.moments().delete(gone);
        tap(row(feed, "将被删除").findViewById(R.id.img_like), "该日常不存在或已删除");
        // The refusal leaves the count at 0.
        assertEquals("0", text(row(feed, "将被删除"), R.id.tv_like));

        // After the token expires, the like still succeeds and is stored once.
        Backend.expireTokensOf(me);
        tap(row(feed, "还在").findViewById(R.id.img_like), "点赞成功");
        assertEquals("1", text(row(feed, "还在"), R.id.tv_like));
        assertEquals(1, DailyApi.agrees().size());

        // the feed, a post, a homepage and its posts, which send the token when logged in, do the same
        Backend.expireTokensOf(me);
        View again = feed();
        await(again, "还在");
        Backend.expireTokensOf(me);
        await(detail(again, "还在").getWindow().getDecorView(), "还在");
        Backend.expireTokensOf(me);
        MyHomepageActivity home = Robolectric.buildActivity(MyHomepageActivity.class, new Intent().putExtra("memberId", author)).setup().get();
        await(home.getWindow().getDecorView(), "还在");
        Backend.expireTokensOf(me);
        // Calling onRefresh on each homepage fragment that implements the listener reloads its
        // post list with the expired token.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SwipeRefreshLayout.OnRefreshListener) ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
        }
        // Passes once the stored token maps to a member again, meaning a new login happened.
        assertTrue(waitUntil(() -> Backend.memberOf(MyPreUtil.getToken()) != null));
    }

    /** The EasyRecyclerView of the feed: its RecyclerView and the number of posts shown. */
    private static final class EasyRecyclerViewAccess {
        private final RecyclerView recycler;

        /**
         * Takes the first shown RecyclerView in depth-first order, which on the Daily tab is the
         * feed; get(0) throws if there is none.
         */
        EasyRecyclerViewAccess(View root) {
            List<View> found = new ArrayList<>();
            collectRecycler(root, found);
            recycler = (RecyclerView) found.get(0);
        }

        private static void collectRecycler(View v, List<View> out) {
            // isShown filters out RecyclerViews that are not currently visible.
            if (v instanceof RecyclerView && v.isShown()) out.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectRecycler(((ViewGroup) v).getChildAt(i), out);
            }
        }

        int dataCount() {
            // Counts posts through DailyAdapter's getCount; the cast fails if the list holds
            // another adapter.
            return ((DailyAdapter) recycler.getAdapter()).getCount();
        }

        void scrollToEnd() {
            // Scrolls to the last adapter position, then idles so the scroll and any load it
            // starts can run.
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
