/*
 * Checks the seeker's list of applications, split into a page of applications the publisher has
 * seen and a page of unseen ones. applied() seeds a notice owned by member "999" and my send
 * record to it, and the record's isRead picks the page. The test taps rows on the seen page and
 * checks which screen opens for each notice type and which id it gets.
 */
package com.example.tanxin.aiguiquan.ui.my.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.DeliveryRecordActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.SendRecordDetailsActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.LiteNoticeActivity;

import org.junit.Test;

import backend.Backend;
import backend.NoticeApi;

/** My applications: seen and unseen, each opening its notice. */
public class DeliveryTest extends SeekerTest {

    /** A notice of another member, and my application to it (read by the publisher or not). */
    private String applied(String releaseType, String title, String isRead) {
        String id = NoticeApi.notices().insert(Backend.obj("releaseType", releaseType, "notificationTitle", title,
                "occClass", NoticeApi.occClass("1"), "sex", "2", "fullTime", 1, "recruitNum", 3, "salaryType", "3000-5000元",
                "provinceId", "20", "provinceName", "广东", "cityName", "深圳", "companyName", "星光传媒", "authentication", "1",
                "contacts", "王经理", "mobile", "13912345678", "detailImg", "http://images.example/a.jpg",
                "mainPicture", "http://images.example/p.jpg", "openingDate", 1700000000000L, "closingDate", 1700600000000L,
                "createDate", NoticeApi.now(), "memberId", "999")).get("notificationId").getAsString();
        // isRead "1" puts the application on the seen page (fragment 0), "0" on the unseen page
        // (fragment 1).
        NoticeApi.sendRecords().insert(Backend.obj("notificationId", id, "resumeId", resume("1", "平面模特求职简历"),
                "memberId", me, "receiverId", "999", "sendTime", NoticeApi.now(), "isRead", isRead));
        return id;
    }

    private static View page(DeliveryRecordActivity a, int index) {
        // Fragments are taken by index in the order the fragment manager holds them: 0 for seen, 1
        // for unseen.
        Fragment f = a.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }

    @Test
    public void seenAndUnseenApplicationsOpenTheirNotices() {
        String recruit = applied("1", "招聘平面模特", "1");
        String lite = applied("2", "试镜通知", "1");
        applied("3", "车展通告", "0");
        applied("4", "年会主持", "0");
        DeliveryRecordActivity a = start(DeliveryRecordActivity.class, new Intent());
        View seen = page(a, 0), unseen = page(a, 1);
        await(seen, "招聘平面模特");
        await(seen, "试镜通知");
        await(unseen, "车展通告");
        await(unseen, "年会主持");
        // An unseen application must not also appear on the seen page.
        assertNull(find(seen, "车展通告"));

        // A notice of releaseType "1" opens SendRecordDetailsActivity with the notice id.
        tap(rowOf(await(seen, "招聘平面模特")));
        SendRecordDetailsActivity detail = next(a, SendRecordDetailsActivity.class);
        assertEquals(recruit, detail.getIntent().getStringExtra("id"));
        await(detail.getWindow().getDecorView(), "13912345678");
        // The notice was stored with sex "2", which shows as 性别不限.
        assertEquals("性别不限", text(detail, R.id.tv_sex));

        tap(rowOf(await(seen, "试镜通知")));
        // A notice of releaseType "2" opens LiteNoticeActivity instead, with isShow "0".
        LiteNoticeActivity notice = next(a, LiteNoticeActivity.class);
        assertEquals(lite, notice.getIntent().getStringExtra("id"));
        assertEquals("0", notice.getIntent().getStringExtra("isShow"));
    }

    @Test
    public void noApplicationsShowTheEmptyView() {
        DeliveryRecordActivity a = start(DeliveryRecordActivity.class, new Intent());
        await(page(a, 0), "暂无数据");
    }

    /**
     * Climbs the parents until the view is a direct child of a RecyclerView, which is the row that
     * takes the click; v must lie inside one.
     */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
