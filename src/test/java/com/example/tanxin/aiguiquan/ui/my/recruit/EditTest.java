/*
 * Drives the poster's own detail screens for each kind of post through Robolectric, opening the
 * edit screens from them and checking the shown text and the stored backend record after each
 * save. Each test seeds a member with recruiter, creates a notice, starts the matching detail
 * activity and waits for its title to load. Later steps depend on that load. Each editor is
 * reached with next, saved, confirmed by its toast, and then handed back to the detail with back
 * so that the detail reloads. The reload is what the next assertions read.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.UpdateIntroduceActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.MyLiteNoticeDetailActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.MyNoticeDetailActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.MyRecruitDetailActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.MyUltMateDetailActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.UpdateMyInfoActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.UpdateNoticeInfoActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.UpdatePublisherActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.UpdateUltmateInfoActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import backend.NoticeApi;

/** Viewing my post of each kind and editing its parts (basic, publisher, texts, poster). */
public class EditTest extends RecruitTest {

    /** Leaves the edit screen with its result, as back-stack return does, to the detail that started it. */
    private static void back(Activity detail, Activity edit) {
        // The edit screen must already have finished itself after a good save; otherwise there is
        // no result to hand back.
        assertTrue(edit.isFinishing());
        // Replays the finished screen's result code and intent against the request lastStarted
        // recorded, as Android would on return to the detail.
        shadowOf(detail).receiveResult(lastStarted, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Runs the work the result triggers, such as the detail's reload, before the caller
        // asserts on it.
        idle();
    }

    private static JsonObject stored(String id) {
        // Reads the backend record directly, so assertions see what the save stored rather than
        // what the screen shows.
        return NoticeApi.notices().get(id);
    }

    /** Edits the long text of a detail through UpdateIntroduceActivity. */
    private void introduce(Activity detail, int pencil, String field, String id) {
        // Opens the long-text editor for the pencil given; field is both the stored key and part
        // of the typed text.
        tap(detail, pencil);
        UpdateIntroduceActivity u = next(detail, UpdateIntroduceActivity.class);
        type(u, R.id.ed_introduce, "新的" + field + "内容");
        save(u);
        expectToast("修改成功");
        back(detail, u);
        // The typed text is built from the field name, so each field's check is distinct when two
        // fields are edited in a row.
        assertEquals("新的" + field + "内容", stored(id).get(field).getAsString());
    }

    @Test
    public void viewAndEditRecruitment() {
        recruiter(true);
        String id = notice("1", "招聘平面模特两名");
        MyRecruitDetailActivity d = start(MyRecruitDetailActivity.class, new Intent().putExtra("id", id));
        // Everything below reads loaded detail data, so the test waits for the title before the
        // first assertion.
        assertTrue(waitUntil(() -> text(d, R.id.tv_title).equals("招聘平面模特两名")));
        assertEquals("3000-5000元", text(d, R.id.tv_salaryType));
        assertEquals("广东深圳", text(d, R.id.tv_cityName));
        assertEquals("全职", text(d, R.id.tv_fulltime));
        assertEquals("hr@star.example", text(d, R.id.tv_email));

        tap(d, R.id.myupdate);
        UpdateMyInfoActivity basic = next(d, UpdateMyInfoActivity.class);
        assertEquals("招聘平面模特两名", text(basic, R.id.ed_title));
        type(basic, R.id.ed_title, "招聘平面模特三名");
        type(basic, R.id.ed_recruitNum, "3");
        tap(basic, R.id.tv_salaryType);
        // Choosing the custom entry opens a second dialog with a text field; the latest dialog is
        // that one.
        tapInDialog("自定义");
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_dialog_text)).setText("日结500");
        tapInDialog("确定");
        // Confirming copies the typed text into the form's salary line before any save.
        assertEquals("日结500", text(basic, R.id.tv_salaryType));
        save(basic);
        expectToast("修改成功");
        back(d, basic);
        assertTrue(waitUntil(() -> text(d, R.id.tv_title).equals("招聘平面模特三名")));
        assertEquals("日结500", text(d, R.id.tv_salaryType));
        // The custom salary is stored under salaryId "7", while the seeded notice's range is "3",
        // as cancelledCustomSalaryKeepsTheSalary checks.
        assertEquals("7", stored(id).get("salaryId").getAsString());

        tap(d, R.id.otherupdate);
        UpdatePublisherActivity publisher = next(d, UpdatePublisherActivity.class);
        // For this recruiter the publisher form shows the company name but does not let it change.
        assertFalse(publisher.findViewById(R.id.ed_companyName).isEnabled());
        type(publisher, R.id.ed_wechat, "star_hr");
        save(publisher);
        expectToast("修改成功");
        back(d, publisher);
        assertTrue(waitUntil(() -> text(d, R.id.tv_wechat).equals("star_hr")));

        // Both long texts of a recruitment go through the same editor; only the pencil and the
        // stored key differ.
        introduce(d, R.id.detailupdate, "jobDetail", id);
        introduce(d, R.id.companyupdate, "companyIntroduction", id);
        // The expandable text shows at least one of the new texts once the detail reloads.
        assertTrue(waitUntil(() -> text(d, R.id.expandable_text).contains("新的")));
    }

    @Test
    public void viewAndEditFormalNotice() {
        recruiter(false);
        String id = notice("3", "电视剧群演招募", "companyName", "横店影视", "authentication", "0");
        MyNoticeDetailActivity d = start(MyNoticeDetailActivity.class, new Intent().putExtra("id", id));
        assertTrue(waitUntil(() -> text(d, R.id.tv_title).equals("电视剧群演招募")));
        // The owner sees the basic-info pencil, and the bottom bar stays hidden on their own
        // formal notice.
        assertTrue(d.findViewById(R.id.myupdate).isShown());
        assertEquals("13912345678", text(d, R.id.tv_mobile));
        assertFalse(d.findViewById(R.id.lay_bottom).isShown());

        tap(d, R.id.myupdate);
        UpdateNoticeInfoActivity basic = next(d, UpdateNoticeInfoActivity.class);
        // For recruiter(false) the company name on a formal notice can be edited, unlike the
        // recruitment's publisher form.
        assertTrue(basic.findViewById(R.id.ed_companyName).isEnabled());
        type(basic, R.id.ed_companyName, "横店影视城");
        type(basic, R.id.ed_contacts, "李导演");
        save(basic);
        expectToast("修改成功");
        back(d, basic);
        assertEquals("横店影视城", stored(id).get("companyName").getAsString());
        assertEquals("李导演", stored(id).get("contacts").getAsString());

        introduce(d, R.id.jobupdate, "jobDetail", id);
    }

    @Test
    public void viewAndEditUpgradedNotice() throws Exception {
        recruiter(true);
        String id = notice("4", "年会商演主持人", "mainPicture", "http://images.example/AppImages/old.png");
        MyUltMateDetailActivity d = start(MyUltMateDetailActivity.class, new Intent().putExtra("id", id));
        assertTrue(waitUntil(() -> text(d, R.id.tv_title).equals("年会商演主持人")));
        assertEquals("3人", text(d, R.id.tv_recruitNum));

        // Picking a poster uploads and saves at once, with no edit screen, so the toast follows
        // the gallery result directly.
        tap(d, R.id.title_right_img);                 // a new poster from the gallery
        File poster = File.createTempFile("poster", ".png");
        Files.write(poster.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK,
                PictureSelectorActivity.resultIntent(Collections.singletonList(poster.getPath())));
        expectToast("修改成功");
        String url = stored(id).get("mainPicture").getAsString();
        // The new poster is stored under the member's own image folder with a .png name; the
        // message shows the URL on failure.
        assertTrue(url, url.startsWith("http://images.example/AppImages/" + me + "/") && url.endsWith(".png"));

        tap(d, R.id.myupdate);
        UpdateUltmateInfoActivity basic = next(d, UpdateUltmateInfoActivity.class);
        type(basic, R.id.ed_recruitNum, "5");
        save(basic);
        expectToast("修改成功");
        back(d, basic);
        // The count is shown with a suffix, so typing 5 yields "5人".
        assertTrue(waitUntil(() -> text(d, R.id.tv_recruitNum).equals("5人")));

        introduce(d, R.id.jobupdate, "jobDetail", id);
    }

    /** Empty and too long texts and a short title stop at the form; the stand-in refuses others' posts (error 1). */
    @Test
    public void editRules() {
        recruiter(true);
        String id = notice("1", "招聘平面模特两名");
        // The editor is started directly with the extras a detail would pass, with maxlines "10"
        // and empty content.
        UpdateIntroduceActivity u = start(UpdateIntroduceActivity.class, new Intent().putExtra("title", "职位描述")
                .putExtra("url", "https://www.service.example/v1/api/mobile/notification/reJobdescri?access_token=")
                .putExtra("id", id).putExtra("maxlines", "10").putExtra("content", ""));
        // Saving an empty text is stopped with the fill-in toast before anything is sent.
        save(u);
        expectToast("请完善信息");
        type(u, R.id.ed_introduce, "超过十个字的职位描述内容");
        // The counter counts characters: the typed text has 12, over the limit of 10 given in
        // maxlines, so the save below is refused.
        assertEquals("12", text(u, R.id.tv_nowlines));
        save(u);
        expectToast("字数超过限制");

        // Inserted straight into the backend with memberId "999", so this notice belongs to
        // another member.
        String other = NoticeApi.notices().insert(backend.Backend.obj("releaseType", "1", "notificationTitle", "别人的招聘",
                "memberId", "999", "createDate", NoticeApi.now())).get("notificationId").getAsString();
        UpdateIntroduceActivity o = start(UpdateIntroduceActivity.class, new Intent().putExtra("title", "公司介绍")
                .putExtra("url", "https://www.service.example/v1/api/mobile/notification/reIntro?access_token=")
                .putExtra("id", other).putExtra("maxlines", "2000").putExtra("content", "改别人的"));
        save(o);
        expectToast("该通告不存在或已被删除");
        // A refused save keeps the editor open with the text still in it.
        assertFalse(o.isFinishing());

        MyRecruitDetailActivity d = start(MyRecruitDetailActivity.class, new Intent().putExtra("id", id));
        assertTrue(waitUntil(() -> text(d, R.id.tv_title).equals("招聘平面模特两名")));
        tap(d, R.id.myupdate);
        UpdateMyInfoActivity basic = next(d, UpdateMyInfoActivity.class);
        // "招聘" has 2 characters, below the 5 to 30 the form requires.
        type(basic, R.id.ed_title, "招聘");
        save(basic);
        expectToast("请输入5-30位标题");
        assertFalse(basic.isFinishing());
    }

    /** A notice deleted meanwhile: its details say so instead of crashing. */
    @Test
    public void deletedNoticeDetails() {
        recruiter(true);
        String id = notice("3", "电视剧群演招募");
        NoticeApi.notices().delete(id);
        start(MyNoticeDetailActivity.class, new Intent().putExtra("id", id));
        // Only the first screen's toast is checked; the other three are started to see that they
        // cope with the missing notice too.
        expectToast("该通告不存在或已被删除");
        start(MyRecruitDetailActivity.class, new Intent().putExtra("id", id));
        start(MyUltMateDetailActivity.class, new Intent().putExtra("id", id));
        start(MyLiteNoticeDetailActivity.class, new Intent().putExtra("id", id));
        // Runs the main looper's pending tasks, so the work the last three screens queued runs
        // before the test ends.
        idleMainLooper();
    }

    /** 自定义 then 取消 leaves the salary as it was. */
    @Test
    public void cancelledCustomSalaryKeepsTheSalary() {
        recruiter(true);
        String id = notice("1", "招聘平面模特两名");
        MyRecruitDetailActivity d = start(MyRecruitDetailActivity.class, new Intent().putExtra("id", id));
        assertTrue(waitUntil(() -> text(d, R.id.tv_title).equals("招聘平面模特两名")));
        tap(d, R.id.myupdate);
        UpdateMyInfoActivity basic = next(d, UpdateMyInfoActivity.class);
        tap(basic, R.id.tv_salaryType);
        tapInDialog("自定义");
        // Cancelling the custom dialog returns to the form with the range already chosen still in
        // place.
        tapInDialog("取消");
        save(basic);
        expectToast("修改成功");
        // The seeded range keeps salaryId "3" after the save.
        assertEquals("3", stored(id).get("salaryId").getAsString());
    }
}
