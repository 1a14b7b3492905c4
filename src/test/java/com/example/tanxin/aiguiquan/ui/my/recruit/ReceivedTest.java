/*
 * Drives the recruiter's screens for applications sent to its notices: the applications list, the
 * detail of a resume or a card, the chat it opens, and the list of downloaded resumes. The
 * application helper seeds a member, a resume and a send record whose receiver is the signed-in
 * recruiter. The list, find and row helpers reach the rows of the screen's RecyclerView. Rows
 * exist only once laid out, so each test polls with waitUntil before reading them. EventBus
 * delivers IsFlagEvent into badge only between register and unregister.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.IsFlagEvent;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatActivity;
import com.example.tanxin.aiguiquan.ui.my.TopActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.DownloadRecruitActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.ReceivedMokaActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.ReceivedRecruitActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.RecruitDetailsActivity;
import com.example.tanxin.aiguiquan.util.MyPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.NoticeApi;
import backend.RecruitApi;
import backend.TalentApi;

/** Applications received (resume rows, card tiles, details, chat), and the resumes downloaded. */
@Config(qualifiers = "h1600dp")
public class ReceivedTest extends RecruitTest {
    /**
     * Last IsFlagEvent delivered to onBadge; stays null unless this object is registered on the
     * default EventBus.
     */
    private IsFlagEvent badge;

    @Subscribe
    public void onBadge(IsFlagEvent e) {
        badge = e;
    }

    /** A job seeker's resume (releaseType "1") or card ("2".."4") that applied to my notice; returns sendId. */
    private String application(String noticeId, String releaseType, String name, String sendTime) {
        // Each name gives its own seeker member; emchatId is "agqSeeker" plus the name's length,
        // so "林小美" (3 characters) becomes "agqSeeker3", which the chat test expects.
        String seeker = NoticeApi.members().insert(Backend.obj("username", "1370000" + name.hashCode() % 10000, "nickName", name,
                "emchatId", "agqSeeker" + name.length())).get("memberId").getAsString();
        String resumeId = TalentApi.resumes().insert(Backend.obj("releaseType", releaseType, "resumeTitle", name + "的简历", "name", name,
                "sex", 0, "birthday", 631152000000L, "provinceId", 3, "provinceName", "广东", "cityId", 302, "cityName", "深圳",
                "areaName", "南山区", "occClass", NoticeApi.occClass("1"), "fullTime", 2, "phoneNumber", "13700000000",
                "workExperience", "三年平面模特", "educExperience", "本科", "introduction", "身高170", "headPhoto",
                "http://images.example/AppImages/9/head.png", "detailsImg", "http://images.example/AppImages/9/a.png",
                "height", "170", "weight", "50", "measurements", "84-60-88", "shoeSize", "37", "createDate", NoticeApi.now(),
                "memberId", seeker)).get("resumeId").getAsString();
        // The send record starts unread ("0"), with receiverId set to me so the signed-in
        // recruiter is the one applied to; its sendId is what the screens pass as "id".
        return NoticeApi.sendRecords().insert(Backend.obj("notificationId", noticeId, "resumeId", resumeId, "memberId", seeker,
                "receiverId", me, "sendTime", sendTime, "isRead", "0")).get("sendId").getAsString();
    }

    /**
     * The view with id recycleView may be the RecyclerView itself or a wrapper around it, so its
     * subtree is searched; null if none is found.
     */
    private static RecyclerView list(Activity a) {
        return find(a.findViewById(R.id.recycleView));
    }

    /**
     * Depth-first search in child order; returns the first RecyclerView met, or null.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Null until the list has laid out a holder for that adapter position, which is why callers
     * poll with waitUntil first.
     */
    private static View row(Activity a, int position) {
        RecyclerView.ViewHolder h = list(a).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /**
     * Call only after row(a, position) is non-null; the id must name a TextView inside that row.
     */
    private static String rowText(Activity a, int position, int id) {
        return ((TextView) row(a, position).findViewById(id)).getText().toString();
    }

    @Test
    public void applicationsReceived() {
        recruiter(true);
        // The flag is set first so the assertion below shows the screen clearing it.
        MyPreUtil.setIsGetRec(true);
        // Registered before the screen starts, so the IsFlagEvent it posts on opening lands in
        // badge.
        EventBus.getDefault().register(this);
        String notice = notice("1", "招聘平面模特两名");
        String resumeSend = application(notice, "1", "林小美", "2024-05-01 10:00:00");
        // The card is sent a day later than the resume, so newest-first order puts the card at
        // position 0 and the resume at 1.
        String cardSend = application(notice, "2", "周模卡", "2024-05-02 10:00:00");

        ReceivedRecruitActivity a = start(ReceivedRecruitActivity.class);
        assertFalse(MyPreUtil.getIsGetRec());                                             // the badge is cleared
        assertEquals(3, badge.getFlag());
        assertTrue(waitUntil(() -> row(a, 1) != null));
        assertEquals("投递职位:招聘平面模特两名", rowText(a, 0, R.id.tv_title));                // the card, newest first
        assertEquals("林小美", rowText(a, 1, R.id.tv_name));
        // The resume was stored with fullTime 2, which the row shows as 兼职.
        assertEquals("兼职", rowText(a, 1, R.id.tv_fulltime));

        row(a, 1).performClick();                                                        // a resume: its detail
        RecruitDetailsActivity r = next(a, RecruitDetailsActivity.class);
        assertEquals(resumeSend, lastStarted.getStringExtra("id"));
        assertTrue(waitUntil(() -> text(r, R.id.tv_name).equals("林小美")));
        // Province, city and area are joined with no separator: 广东 + 深圳 + 南山区.
        assertEquals("广东深圳南山区", text(r, R.id.tv_cityName));
        assertEquals("林小美的简历", text(r, R.id.tv_resumeTitle));
        // Opening the detail marks the send record read, from "0" to "1".
        assertEquals("1", NoticeApi.sendRecords().get(resumeSend).get("isRead").getAsString());
        tap(r, R.id.btn_send);                                                           // 沟通 opens the chat
        // The chat is started from the detail screen r, not from the list.
        Intent chat = shadowOf(r).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("agqSeeker3", chat.getStringExtra("userId"));

        row(a, 0).performClick();                                                        // a card: the card screen
        ReceivedMokaActivity m = next(a, ReceivedMokaActivity.class);
        assertTrue(waitUntil(() -> text(m, R.id.tv_name).equals("周模卡")));
        assertEquals("170", text(m, R.id.tv_heighte));
        // lastStarted is the Intent that next(...) followed to open the card screen.
        assertEquals(cardSend, lastStarted.getStringExtra("id"));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void downloadedResumes() {
        recruiter(true);
        String notice = notice("1", "招聘平面模特两名");
        String send = application(notice, "1", "林小美", NoticeApi.now());
        // The list is opened once before any download, so the test only waits for its adapter and
        // reads no rows.
        DownloadRecruitActivity empty = start(DownloadRecruitActivity.class);
        assertTrue(waitUntil(() -> list(empty).getAdapter() != null));

        // Opening an application through the seeReceive url with its sendId records a download of
        // that resume.
        start(RecruitDetailsActivity.class, new Intent().putExtra("id", send)                // opening an application downloads it
                .putExtra("url", "https://www.app-backend.example/v1/api/mobile/notification/seeReceive?access_token="));
        assertTrue(waitUntil(() -> RecruitApi.downloads().size() == 1));

        // Opened again, the list now holds the one downloaded resume at row 0.
        DownloadRecruitActivity d = start(DownloadRecruitActivity.class);
        assertEquals("已下载简历", text(d, R.id.title_text));
        assertTrue(waitUntil(() -> row(d, 0) != null));
        assertEquals("林小美的简历", rowText(d, 0, R.id.tv_title));
        row(d, 0).performClick();
        RecruitDetailsActivity r = next(d, RecruitDetailsActivity.class);
        assertTrue(waitUntil(() -> text(r, R.id.tv_name).equals("林小美")));

        save(d);                                                                         // 购买下载
        // The title's right text starts TopActivity for a result with tag "down", so the Intent
        // comes from the for-result queue.
        Intent buy = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(TopActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("down", buy.getStringExtra("tag"));
    }

    /** Only the recruiter applied to sees an application; a resume not downloaded is refused (error 1). */
    @Test
    public void receivedRules() {
        recruiter(true);
        String notice = notice("1", "招聘平面模特两名");
        String send = application(notice, "1", "林小美", NoticeApi.now());
        // The record now names another receiver, so the signed-in recruiter is no longer the one
        // applied to.
        NoticeApi.sendRecords().get(send).addProperty("receiverId", "999");
        RecruitDetailsActivity r = start(RecruitDetailsActivity.class, new Intent().putExtra("id", send)
                .putExtra("url", "https://www.app-backend.example/v1/api/mobile/notification/seeReceive?access_token="));
        expectToast("该投递不存在");
        String resumeId = NoticeApi.sendRecords().get(send).get("resumeId").getAsString();
        // The seeDownload url takes a resumeId, not a sendId; this resume was never downloaded, so
        // it is refused.
        start(RecruitDetailsActivity.class, new Intent().putExtra("id", resumeId)
                .putExtra("url", "https://www.jobsite.example/v1/api/mobile/resume/seeDownload?access_token="));
        expectToast("您还没有下载该简历");
        // After the refusal on the first detail screen, its name field stays empty.
        assertEquals("", text(r, R.id.tv_name));
    }
}
