package com.example.tanxin.aiguiquan.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.notice.activity.CityCheckActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.SendResumeActivity;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import backend.NoticeApi;
import backend.Table;

/** Issue 6: the Home tab's jobs J16-J21 through their screens. */
public class NoticeTest extends HomeBase {

    private static CityCheckActivity city() {
        Intent intent = new Intent().putExtra("cityname", "全国").putExtra("cityid", "0");
        return Robolectric.buildActivity(CityCheckActivity.class, intent).setup().get();
    }

    /** J18: a province tapped in the indexed list, or found by its search, is saved as the region. */
    @Test
    public void chooseRegion() {
        CityCheckActivity activity = city();
        View root = activity.getWindow().getDecorView();
        tapRow(root, "广东");
        assertEquals("广东", PreferencesUtil.getString(activity, "AiGuiQuan", "cityname"));
        assertEquals("20", PreferencesUtil.getString(activity, "AiGuiQuan", "cityid"));
        assertTrue(activity.isFinishing());

        activity = city();
        ((SearchView) activity.findViewById(R.id.searchview)).setQuery("江", false);
        root = activity.getWindow().getDecorView();
        tapRow(root, "江西");
        assertEquals("15", PreferencesUtil.getString(activity, "AiGuiQuan", "cityid"));
        assertTrue(activity.isFinishing());
    }

    /** J21: one of my resumes sent to a notice, once (the list loads after a silent re-login on 401); a second time is refused. */
    @Test
    public void applyWithMyResume() {
        String boss = publisher("13800000002");
        String me = signIn("13800000001", "123456");
        String noticeId = Table.str(notice("招聘平面模特", "1", "1", "20", boss), "notificationId");
        resume("求职平面模特", "1", "1", "20", me);
        resume("别人的简历", "1", "1", "20", boss);
        Backend.expireToken(MyPreUtil.getToken());
        Intent intent = new Intent().putExtra("notificationId", noticeId);

        SendResumeActivity activity = Robolectric.buildActivity(SendResumeActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        await(root, "求职平面模特");
        assertNull(find(root, "别人的简历"));
        tapRow(root, "求职平面模特");
        assertTrue(awaitToast("投递成功"));
        assertTrue(activity.isFinishing());
        assertEquals(1, NoticeApi.sendRecords().size());
        assertEquals("1", Table.str(NoticeApi.notices().get(noticeId), "sendNum"));

        activity = Robolectric.buildActivity(SendResumeActivity.class, intent).setup().get();
        tapRow(activity.getWindow().getDecorView(), "求职平面模特");
        assertTrue(awaitToast("您已经投递过该通告"));
        assertFalse(activity.isFinishing());
        assertEquals(1, NoticeApi.sendRecords().size());
    }
}
