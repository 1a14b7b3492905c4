/*
 * Fills the create-resume form by tapping and typing as a user would, then checks either the
 * stored resume or the refusals. filled() picks a head photo, types the fields, accepts each
 * picker's default with 确定 and adds n photos through the grid's first cell. The success test reads
 * the saved resume back from TalentApi and asks resumeHome over HTTP whether the resume is listed
 * for a region. The rules test submits step by step, so each toast shows that check passing before
 * the next one runs.
 */
package com.example.tanxin.aiguiquan.ui.my.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.AddResumeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import backend.Table;
import backend.TalentApi;

/** Create a resume: head photo, the form, 5-10 photos. */
public class AddResumeTest extends SeekerTest {

    /** The form filled in (head photo, name, sex, birthday, region, title, occupation, contacts, texts) and n photos picked. */
    private AddResumeActivity filled(int photos) {
        AddResumeActivity add = start(AddResumeActivity.class, new Intent());
        tap(add, R.id.title_right_img);
        pickImages(add, images(1));
        // The head photo uploads asynchronously; this waits until the activity's headImg field is
        // set.
        assertTrue(waitUntil(() -> field(add, "headImg") != null));
        type(add, R.id.ed_name, "李小美");
        tap(add, R.id.rd_women);
        tap(add, R.id.tv_birthday);
        tapText(add, "确定");
        // The region picker's default, accepted with 确定, is what makes provinceName 北京.
        tap(add, R.id.tv_city);
        tapText(add, "确定");
        type(add, R.id.ed_title, "平面模特求职简历");
        tap(add, R.id.tv_type);
        tapText(add, "模特");
        // rd_quan is stored as fullTime "1".
        tap(add, R.id.rd_quan);
        type(add, R.id.ed_phone, "13900001111");
        type(add, R.id.ed_wechat, "wx1");
        type(add, R.id.ed_qq, "10001");
        type(add, R.id.ed_email, "a@b.example");
        type(add, R.id.ed_job, "三年平面模特");
        type(add, R.id.ed_education, "艺术学院");
        type(add, R.id.ed_remarks, "爱笑");
        RecyclerView grid = add.findViewById(R.id.recycleView);
        // The grid's first cell opens the photo picker that adds the detail photos.
        tap(grid.getChildAt(0).findViewById(R.id.fiv));
        pickImages(add, images(photos));
        return add;
    }

    @Test
    public void aFilledFormWithFivePhotosCreatesTheResume() {
        // Five photos is the fewest the form accepts.
        AddResumeActivity add = filled(5);
        tap(add, R.id.btn_send);
        assertTrue(waitUntil(add::isFinishing));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(add).getResultCode());
        List<JsonObject> mine = TalentApi.resumes().where("memberId", me);
        assertEquals(1, mine.size());
        JsonObject r = mine.get(0);
        assertEquals("平面模特求职简历", Table.str(r, "resumeTitle"));
        assertEquals("模特", r.getAsJsonObject("occClass").get("typeName").getAsString());
        assertEquals("1", Table.str(r, "releaseType"));
        assertEquals("0", Table.str(r, "sex"));
        assertEquals("1", Table.str(r, "fullTime"));
        assertEquals("北京", Table.str(r, "provinceName"));
        assertEquals("10001", Table.str(r, "qq"));
        // detailsImg holds the photo URLs joined by commas, so five photos split into five parts.
        assertEquals(5, Table.str(r, "detailsImg").split(",").length);
        assertTrue(Table.str(r, "headPhoto").startsWith("http://images.example/AppImages/" + me + "/"));
        // the Talent tab (resumeHome) lists it under its region, as the region picker's 北京 (2) filters
        assertTrue(get("http://www.app.example/mobile/resume/resumeHome?num=1&provinceId=2").contains("平面模特求职简历"));
        // The same query for provinceId 20 must not list it, so the region filter is checked both
        // ways.
        assertTrue(!get("http://www.app.example/mobile/resume/resumeHome?num=1&provinceId=20").contains("平面模特求职简历"));
    }

    private static String get(String url) {
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            // A blocking OkHttp call that returns the body as a string; an IOException is rethrown
            // unchecked so the test fails.
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void rulesEmptyFieldsShortTitleAndTooFewPhotos() {
        AddResumeActivity empty = start(AddResumeActivity.class, new Intent());
        tap(empty, R.id.btn_send);
        expectToast("请完善用户信息");

        // Submitted in order, each refusal shows that the check before it passed: photo count
        // first, then title length, then the phone number.
        AddResumeActivity add = filled(4);
        tap(add, R.id.btn_send);
        expectToast("最少上传5张图片");
        type(add, R.id.ed_title, "模特");
        tap(add, R.id.btn_send);
        // "模特" has two characters, below the 5 to 20 allowed.
        expectToast("请输入5-20位标题");
        type(add, R.id.ed_title, "平面模特求职简历");
        type(add, R.id.ed_phone, "123");
        tap(add, R.id.btn_send);
        expectToast("请输入正确手机号");
        // None of the refused submits stored a resume.
        assertEquals(0, TalentApi.resumes().size());
    }
}
