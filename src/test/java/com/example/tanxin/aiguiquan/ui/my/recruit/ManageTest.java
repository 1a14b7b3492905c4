/*
 * Covers the poster's list of their own posts and the lite notice's detail and editors. The
 * helpers locate the RecyclerView inside the list container and read rows by adapter position.
 * Because RecyclerView only binds laid-out rows, row can return null, and the tall h1600dp screen
 * set by @Config lets four rows be laid out at once. Tests wait until the wanted rows exist before
 * reading them. Reloads are triggered either by the activity start or by posting RefreshInfo on
 * EventBus.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.RefreshActivity;
import com.example.tanxin.aiguiquan.ui.my.TopActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.AddLiteNoticeActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.MyLiteNoticeDetailActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.MyRecruitActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.MyUltMateDetailActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.UpdateLiteInfoActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.UpdatePhotoActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.model.RefreshInfo;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.luck.picture.lib.PictureSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import backend.Backend;
import backend.NoticeApi;

/** Managing my posts (the mixed list, pin countdown, delete, menu, refresh), and viewing and editing a lite notice. */
@Config(qualifiers = "h1600dp")
public class ManageTest extends RecruitTest {

    private static RecyclerView list(Activity a) {
        // The view under recycleView is a container, so the real RecyclerView is searched for
        // inside it.
        return find(a.findViewById(R.id.recycleView));
    }

    private static RecyclerView find(View v) {
        // Depth-first search that returns the first RecyclerView found, or null when the tree
        // holds none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View row(Activity a, int position) {
        RecyclerView.ViewHolder h = list(a).findViewHolderForAdapterPosition(position);
        // Null while the row is not laid out; callers poll with waitUntil until it appears.
        return h == null ? null : h.itemView;
    }

    private static String rowText(Activity a, int position, int id) {
        // Throws if the row is not laid out, so callers wait for row first.
        return ((TextView) row(a, position).findViewById(id)).getText().toString();
    }

    @Test
    public void manageMyPosts() {
        recruiter(true);
        notice("1", "招聘平面模特两名");
        notice("2", "婚纱照摄影师招募", "detailImg", "");
        // Pinned until 2 days plus 90 seconds from now; the row shows "2天0小时1分钟", because the
        // remaining 90 seconds show as 1 minute.
        String formal = notice("3", "电视剧群演招募", "getTop", "1", "getTopTime", System.currentTimeMillis() + 2 * 24 * 3600 * 1000L + 90000);
        String upgraded = notice("4", "年会商演主持人招募");
        // Another member's post is added to prove the list holds only mine: four kinds seeded,
        // four rows expected.
        NoticeApi.notices().insert(Backend.obj("releaseType", "1", "notificationTitle", "别人的招聘", "memberId", "999",
                "createDate", NoticeApi.now()));

        MyRecruitActivity a = start(MyRecruitActivity.class);
        // Waits for both the item count and row 3 to be laid out, since the rows are read at once
        // below.
        assertTrue(waitUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getItemCount() >= 4 && row(a, 3) != null));
        // Rows come newest first, so the last seeded kind, the upgraded notice, is at 0 and the
        // recruitment is at 3.
        assertEquals("年会商演主持人招募", rowText(a, 0, R.id.tv_title));                   // newest first, four kinds
        assertEquals("电视剧群演招募", rowText(a, 1, R.id.tv_notificationTitle));
        assertEquals("2天0小时1分钟后结束置顶", rowText(a, 1, R.id.tv_toptime));
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.img_getTop).getVisibility());
        // Only the pinned formal notice shows the pin icon; the lite notice at 2 does not.
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.img_getTop).getVisibility());
        assertEquals("3000-5000元", rowText(a, 3, R.id.tv_salaryType));

        row(a, 0).performClick();                                                        // a row opens its kind's detail
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MyUltMateDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is given the post's id in the "id" extra.
        assertEquals(upgraded, detail.getStringExtra("id"));

        row(a, 1).findViewById(R.id.tv_top).performClick();                              // 置顶 and 刷新
        Intent top = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TopActivity.class.getName(), top.getComponent().getClassName());
        // The pin screen receives the post's id under the "notificat" extra.
        assertEquals(formal, top.getStringExtra("notificat"));
        row(a, 1).findViewById(R.id.tv_update).performClick();
        assertEquals(RefreshActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        tap(a, R.id.fab_litenotice);                                                     // the menu publishes
        assertEquals(AddLiteNoticeActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        row(a, 1).findViewById(R.id.tv_delete).performClick();                           // 删除 asks first
        tapInDialog("确定");
        expectToast("删除成功");
        // The delete reaches the backend only after the dialog is confirmed.
        assertNull(NoticeApi.notices().get(formal));
        // The adapter count includes extra cells beyond the posts, so the expected count is the
        // three remaining posts plus footers.
        assertTrue(waitUntil(() -> list(a).getAdapter().getItemCount() == 3 + footers(a)));

        // Changes the title only in the backend, so the new title can show only after a reload.
        NoticeApi.notices().get(upgraded).addProperty("notificationTitle", "年会商演主持人招募（已改）");
        EventBus.getDefault().post(new RefreshInfo("2"));                                // an edit elsewhere reloads the list
        assertTrue(waitUntil(() -> row(a, 0) != null && rowText(a, 0, R.id.tv_title).endsWith("（已改）")));
    }

    private static int footers(Activity a) {
        RecyclerView.Adapter<?> ad = list(a).getAdapter();
        // Total adapter items minus the data items counted by RecyclerArrayAdapter gives the
        // number of extra cells the adapter adds.
        return ad.getItemCount() - ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) ad).getCount();
    }

    @Test
    public void emptyList() {
        recruiter(false);
        MyRecruitActivity a = start(MyRecruitActivity.class);
        // With no posts, the empty-state text "暂无数据" must be visible somewhere in the window.
        assertTrue(waitUntil(() -> find(a.getWindow().getDecorView(), "暂无数据")));
    }

    private static boolean find(View v, String text) {
        // Matches only a visible TextView whose whole text equals the given text; the search
        // continues through all children.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (find(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void viewAndEditLiteNotice() throws Exception {
        recruiter(false);
        String id = notice("2", "婚纱照摄影师招募", "detailImg", "http://images.example/AppImages/1/a.png");
        MyLiteNoticeDetailActivity d = start(MyLiteNoticeDetailActivity.class, new Intent().putExtra("id", id));
        assertTrue(waitUntil(() -> text(d, R.id.tv_title).equals("婚纱照摄影师招募")));
        assertEquals("13912345678", text(d, R.id.tv_mobile));
        // A notice with one image in detailImg shows the multi-image area.
        assertEquals(View.VISIBLE, d.findViewById(R.id.lay_imgMulti).getVisibility());

        tap(d, R.id.myupdate);
        UpdateLiteInfoActivity basic = next(d, UpdateLiteInfoActivity.class);
        tap(basic, R.id.tv_type);
        tapInDialog("化妆造型");
        type(basic, R.id.ed_title, "婚纱照化妆师招募");
        save(basic);
        expectToast("修改成功");
        // The result is replayed by hand here, without back, to make the detail reload.
        shadowOf(d).receiveResult(lastStarted, shadowOf(basic).getResultCode(), shadowOf(basic).getResultIntent());
        assertTrue(waitUntil(() -> text(d, R.id.tv_title).equals("婚纱照化妆师招募")));
        assertEquals("化妆造型", text(d, R.id.tv_typeName));

        tap(d, R.id.photoupdate);                                                        // add a second photo
        UpdatePhotoActivity photos = next(d, UpdatePhotoActivity.class);
        RecyclerView grid = photos.findViewById(R.id.recycleView);
        // Position 1 follows the one existing photo; tapping it opens the gallery.
        assertTrue(waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fiv).performClick();
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 5});
        Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, PictureSelectorActivity.resultIntent(Collections.singletonList(photo.getPath())));
        save(photos);
        expectToast("修改成功");
        // Photos are stored as one comma-separated detailImg string.
        String[] urls = NoticeApi.notices().get(id).get("detailImg").getAsString().split(",");
        assertEquals(2, urls.length);
        // The existing photo keeps its URL and its place; the new one follows under the member's
        // folder.
        assertEquals("http://images.example/AppImages/1/a.png", urls[0]);
        assertTrue(urls[1], urls[1].startsWith("http://images.example/AppImages/" + me + "/"));
    }
    /** Code 401 (the token expired): the screens log in again with the stored account and repeat the call. */
    @Test
    public void expiredTokenLogsInAgain() {
        recruiter(true);
        String id = notice("1", "招聘平面模特两名");
        String old = MyPreUtil.getToken();
        // Makes the current token fail, so the list load must log in again before it can succeed.
        Backend.expireTokensOf(me);
        MyRecruitActivity a = start(MyRecruitActivity.class);
        assertTrue(waitUntil(() -> row(a, 0) != null));
        assertEquals("招聘平面模特两名", rowText(a, 0, R.id.tv_notificationTitle));
        // A successful reload with a new stored token shows the screen logged in again rather than
        // reusing the old token.
        assertTrue(!old.equals(MyPreUtil.getToken()));

        // Expires the fresh token too, so the delete call also has to log in again.
        Backend.expireTokensOf(me);
        row(a, 0).findViewById(R.id.tv_delete).performClick();
        tapInDialog("确定");
        expectToast("删除成功");
        assertNull(NoticeApi.notices().get(id));
    }

    /** A second refresh shows a notice made after the first load. */
    @Test
    public void refreshShowsNewNotice() throws Exception {
        recruiter(true);
        notice("4", "年会商演主持人招募");
        MyRecruitActivity a = start(MyRecruitActivity.class);
        assertTrue(waitUntil(() -> row(a, 0) != null));
        // Waits more than a second so that the second notice's createDate is later and sorts above
        // the first.
        Thread.sleep(1100);                                                              // createDate has seconds
        notice("4", "婚礼主持人招募");
        // The same event that other screens post reloads the list.
        EventBus.getDefault().post(new RefreshInfo("2"));
        assertTrue(waitUntil(() -> row(a, 0) != null && rowText(a, 0, R.id.tv_title).equals("婚礼主持人招募")));
    }
}
