/*
 * Fills in and sends the four publishing forms, checking the stored notice and the messages that
 * stop a bad form. recruitForm fills a complete recruitment that tests reuse or then break. Dialog
 * choices go through tapInDialog and pick, and the city picker is reopened until its dialog is
 * showing. Gallery picks are answered by choose, which replays a PictureSelectorActivity result
 * with temporary image files. After sending, each test reads the member's notices from NoticeApi.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.AddLiteNoticeActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.AddNoticeActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.AddRecruitActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.AddUltmateNoticeActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.NoticeApi;

/** Publishing the four kinds of notice, and the rules they rest on. */
public class PublishTest extends RecruitTest {

    private AddRecruitActivity recruitForm() {
        // Fills every field of a recruitment, so a send on the returned form succeeds unless a
        // test changes a field first.
        AddRecruitActivity a = start(AddRecruitActivity.class);
        type(a, R.id.ed_title, "招聘平面模特两名");
        tap(a, R.id.tv_type);
        tapInDialog("模特");
        tap(a, R.id.tv_sex);
        tapInDialog("女");
        ((RadioButton) a.findViewById(R.id.rd_jian)).setChecked(true);
        type(a, R.id.ed_recruitNum, "2");
        tap(a, R.id.tv_salaryType);
        tapInDialog("3000-5000元");
        // The tap is repeated until the latest dialog is a showing picker with its submit view,
        // since pick needs that dialog open.
        assertTrue(waitUntil(() -> {
            a.findViewById(R.id.tv_city).performClick();
            return "确定".equals(findOk());
        }));
        pick("广东", "深圳", "确定");
        type(a, R.id.ed_contacts, "王经理");
        type(a, R.id.ed_phone, "13912345678");
        type(a, R.id.ed_wechat, "wx123");
        type(a, R.id.ed_qq, "12345");
        type(a, R.id.ed_email, "hr@star.example");
        type(a, R.id.ed_addres, "南山区1号");
        type(a, R.id.ed_jobDetail, "平面拍摄，两天");
        type(a, R.id.ed_companyIntroduction, "影视广告公司");
        return a;
    }

    private static String findOk() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns "确定" when the latest dialog is showing and holds the picker's submit view, and
        // null otherwise; callers only test it.
        return d != null && d.isShowing() && d.findViewById(com.example.tanxin.aiguiquan.R.id.libs2_picker_submit) != null ? "确定" : null;
    }

    @Test
    public void publishRecruitment() {
        recruiter(true);
        AddRecruitActivity a = recruitForm();
        // For recruiter(true) the company name is filled in already and cannot be edited.
        assertEquals("星光传媒", text(a, R.id.ed_companyName));
        assertFalse(a.findViewById(R.id.ed_companyName).isEnabled());
        // The picked province and city are shown joined by a hyphen, but only the city is stored
        // as cityName.
        assertEquals("广东-深圳", text(a, R.id.tv_city));
        tap(a, R.id.btn_send);
        expectToast("发布成功");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<JsonObject> mine = NoticeApi.notices().where("memberId", me);
        assertEquals(1, mine.size());
        JsonObject n = mine.get(0);
        assertEquals("1", n.get("releaseType").getAsString());
        assertEquals("模特", n.getAsJsonObject("occClass").get("typeName").getAsString());
        assertEquals("3000-5000元", n.get("salaryType").getAsString());
        // Choosing "女" is stored as sex "0".
        assertEquals("0", n.get("sex").getAsString());
        assertEquals(2, n.get("fullTime").getAsInt());
        assertEquals("深圳", n.get("cityName").getAsString());
        // The notice takes authentication "1" for this recruiter; recruiter(false) yields "0" in
        // publishFormalNotice.
        assertEquals("1", n.get("authentication").getAsString());
    }

    @Test
    public void publishFormalNotice() {
        recruiter(false);
        AddNoticeActivity a = start(AddNoticeActivity.class);
        // For recruiter(false) the company name is editable and must be typed.
        assertTrue(a.findViewById(R.id.ed_companyName).isEnabled());
        type(a, R.id.ed_title, "电视剧群演招募");
        tap(a, R.id.tv_type);
        tapInDialog("演员");
        tap(a, R.id.tv_sex);
        tapInDialog("不限");
        assertTrue(waitUntil(() -> {
            a.findViewById(R.id.tv_city).performClick();
            return findOk() != null;
        }));
        pick("浙江", "杭州", "确定");
        tap(a, R.id.tv_starttime);
        // Confirming both date dialogs without changing them gives the same value, so openingDate
        // equals closingDate below.
        tapInDialog("确定");
        tap(a, R.id.tv_endtime);
        tapInDialog("确定");
        type(a, R.id.ed_companyName, "横店影视");
        type(a, R.id.ed_contacts, "李导");
        type(a, R.id.ed_phone, "13912345678");
        type(a, R.id.ed_companyIntroduction, "古装剧群演，三天");
        tap(a, R.id.btn_send);
        expectToast("发布成功");
        JsonObject n = NoticeApi.notices().where("memberId", me).get(0);
        assertEquals("3", n.get("releaseType").getAsString());
        assertEquals("横店影视", n.get("companyName").getAsString());
        assertEquals("0", n.get("authentication").getAsString());
        assertEquals(n.get("openingDate").getAsLong(), n.get("closingDate").getAsLong());
        assertEquals("古装剧群演，三天", n.get("jobDetail").getAsString());
    }

    private static File image(String name) throws Exception {
        File f = File.createTempFile("img" + name, ".png");
        // A small temporary .png file is enough for the picker result and the upload.
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7, 7, 7});
        return f;
    }

    /** Answers the gallery that the screen opened, as the person would, with these files. */
    private static void choose(Activity a, File... files) {
        // The screen must have opened the gallery for a result just before this call.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        List<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, PictureSelectorActivity.resultIntent(paths));
        // Runs the work the result starts, such as adding the images, before the caller goes on.
        idle();
    }

    @Test
    public void publishLiteNoticeWithPhotos() throws Exception {
        recruiter(false);
        AddLiteNoticeActivity a = start(AddLiteNoticeActivity.class);
        tap(a, R.id.tv_type);
        tapInDialog("摄影");
        type(a, R.id.ed_title, "婚纱照摄影师招募");
        type(a, R.id.ed_contacts, "陈先生");
        type(a, R.id.ed_phone, "13912345678");
        RecyclerView grid = a.findViewById(R.id.recycleView);
        assertTrue(waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null));
        // Cell 0 of the photo grid opens the gallery.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv).performClick();
        choose(a, image("a"), image("b"));
        // Two chosen photos make three cells, as the grid keeps one cell beyond the photos.
        assertTrue(waitUntil(() -> grid.getAdapter().getItemCount() == 3));
        tap(a, R.id.btn_send);
        expectToast("发布成功");
        JsonObject n = NoticeApi.notices().where("memberId", me).get(0);
        assertEquals("2", n.get("releaseType").getAsString());
        // Both uploaded photos are stored in one comma-separated detailImg string.
        String[] urls = n.get("detailImg").getAsString().split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[1], urls[1].startsWith("http://images.example/AppImages/" + me + "/"));
    }

    @Test
    public void publishUpgradedNoticeWithPoster() throws Exception {
        recruiter(true);
        AddUltmateNoticeActivity a = start(AddUltmateNoticeActivity.class);
        // The poster is chosen first, from the title bar.
        tap(a, R.id.title_right_img);
        choose(a, image("poster"));
        type(a, R.id.ed_title, "年会商演主持人招募");
        tap(a, R.id.tv_type);
        tapInDialog("主持人");
        type(a, R.id.ed_recruitNum, "2");
        assertTrue(waitUntil(() -> {
            a.findViewById(R.id.tv_city).performClick();
            return findOk() != null;
        }));
        // The upgraded form accepts a province alone, which is stored as the city name.
        pick("北京", "确定");
        tap(a, R.id.tv_sex);
        tapInDialog("男");
        tap(a, R.id.tv_endtime);
        tapInDialog("确定");
        type(a, R.id.ed_contacts, "赵总");
        type(a, R.id.ed_phone, "13912345678");
        type(a, R.id.ed_companyIntroduction, "公司年会主持，一晚");
        tap(a, R.id.btn_send);
        expectToast("发布成功");
        JsonObject n = NoticeApi.notices().where("memberId", me).get(0);
        assertEquals("4", n.get("releaseType").getAsString());
        assertEquals("北京", n.get("cityName").getAsString());
        assertTrue(n.get("mainPicture").getAsString().startsWith("http://images.example/AppImages/"));
        // The end date is stored as a number greater than 0.
        assertTrue(n.get("endTime").getAsLong() > 0);
    }

    /** Empty and wrong fields stop at the form. */
    @Test
    public void publishRules() {
        recruiter(true);
        AddRecruitActivity a = start(AddRecruitActivity.class);
        // An empty recruitment form is stopped before any field is checked in detail.
        tap(a, R.id.btn_send);
        expectToast("请完善招聘信息");
        a = recruitForm();
        // With the rest of the form valid, the 2-character title is the only error.
        type(a, R.id.ed_title, "招聘");
        tap(a, R.id.btn_send);
        expectToast("请输入5-30位标题");
        type(a, R.id.ed_title, "招聘平面模特两名");
        // A phone of 5 digits is refused once the title is valid again.
        type(a, R.id.ed_phone, "12345");
        tap(a, R.id.btn_send);
        expectToast("请输入正确手机号");
        assertFalse(a.isFinishing());
        // None of the refused sends stored a notice.
        assertTrue(NoticeApi.notices().where("memberId", me).isEmpty());

        AddNoticeActivity n = start(AddNoticeActivity.class);
        tap(n, R.id.btn_send);
        // Each empty form shows its own message, so all four kinds are checked here.
        expectToast("请完善用户信息");
        AddLiteNoticeActivity lite = start(AddLiteNoticeActivity.class);
        tap(lite, R.id.btn_send);
        expectToast("请选择类别");
        AddUltmateNoticeActivity up = start(AddUltmateNoticeActivity.class);
        // A title alone is not enough for the upgraded form.
        type(up, R.id.ed_title, "年会商演主持人招募");
        tap(up, R.id.btn_send);
        expectToast("请完善通告信息");
    }

    /** Cancelling the custom salary keeps the salary picked before. */
    @Test
    public void customSalaryCancelled() {
        recruiter(true);
        AddRecruitActivity a = recruitForm();
        tap(a, R.id.tv_salaryType);
        tapInDialog("自定义");
        // Cancelling the custom dialog keeps the range chosen in recruitForm.
        tapInDialog("取消");
        tap(a, R.id.btn_send);
        expectToast("发布成功");
        JsonObject n = NoticeApi.notices().where("memberId", me).get(0);
        // The kept range is stored with salaryId "3" and its own label.
        assertEquals("3", n.get("salaryId").getAsString());
        assertEquals("3000-5000元", n.get("salaryType").getAsString());
    }
}
