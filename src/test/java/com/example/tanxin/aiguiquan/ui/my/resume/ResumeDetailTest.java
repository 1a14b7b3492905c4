/*
 * Exercises the resume detail screen and its edit screens. detail starts MyResumeDetailsActivity
 * for a stored resume and waits for its title. Each test then taps an edit icon, drives the screen
 * that next builds, saves through the title bar's right text, and checks either the detail
 * screen's views or the stored resume row. The info and other-details editors hand their results
 * back with returnResult so the detail screen redraws; the contacts and work-experience edits are
 * checked in storage only.
 */
package com.example.tanxin.aiguiquan.ui.my.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.UpdateIntroduceActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MyResumeDetailsActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.UpdatePhotoActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.UpdateResumeContactsActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.UpdateResumeInfoActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.UpdateResumeOtherActivity;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.tanxin.imagebrowerloder.PhotoActivity;

import org.junit.Test;

import backend.Backend;
import backend.Table;

/** View and edit my resume. */
public class ResumeDetailTest extends SeekerTest {

    private MyResumeDetailsActivity detail(String id) {
        MyResumeDetailsActivity d = start(MyResumeDetailsActivity.class, new Intent().putExtra("id", id));
        // Waits for the title every caller stores, so a resume made with another title would make
        // this wait fail.
        await(d.getWindow().getDecorView(), "平面模特求职简历");
        return d;
    }

    /**
     * Each edit screen here saves from the right-hand text of its title bar.
     */
    private static void save(android.app.Activity a) {
        tap(a, R.id.title_right_tv);
    }

    @Test
    public void eachPencilEditsItsPartOfTheResume() {
        String id = resume("1", "平面模特求职简历");
        MyResumeDetailsActivity d = detail(id);
        // These expected values are the defaults that SeekerTest.resume stores.
        assertEquals("李小", text(d, R.id.tv_name));
        assertEquals("广东深圳南山区", text(d, R.id.tv_cityName));
        assertEquals("wx1", text(d, R.id.tv_wechat));

        tap(d, R.id.img_myupdate);
        UpdateResumeInfoActivity info = next(d, UpdateResumeInfoActivity.class);
        type(info, R.id.ed_name, "王小美");
        save(info);
        // Saving completes later, so the test waits for the editor to finish before reading its
        // result code and intent in returnResult.
        assertTrue(waitUntil(info::isFinishing));
        returnResult(d, info);
        await(d.getWindow().getDecorView(), "王小美");

        tap(d, R.id.img_otherupdate);
        UpdateResumeOtherActivity other = next(d, UpdateResumeOtherActivity.class);
        type(other, R.id.ed_title, "资深演员求职简历");
        // The type picker is opened and answered by its text; rd_quan shows as 全职 on the detail
        // screen, as the assertions below expect.
        tap(other, R.id.tv_type);
        tapText(other, "演员");
        tap(other, R.id.rd_quan);
        save(other);
        assertTrue(waitUntil(other::isFinishing));
        returnResult(d, other);
        await(d.getWindow().getDecorView(), "资深演员求职简历");
        assertEquals("演员", text(d, R.id.tv_typeName));
        assertEquals("全职", text(d, R.id.tv_fullTime));

        tap(d, R.id.img_contactupdate);
        UpdateResumeContactsActivity contacts = next(d, UpdateResumeContactsActivity.class);
        type(contacts, R.id.ed_wechat, "wx-new");
        save(contacts);
        assertTrue(waitUntil(contacts::isFinishing));
        // The contacts edit is read back from storage, not from the detail screen.
        assertEquals("wx-new", Table.str(stored(id), "wechat"));

        tap(d, R.id.img_jobdetails);
        UpdateIntroduceActivity work = next(d, UpdateIntroduceActivity.class);
        type(work, R.id.ed_introduce, "五年平面与走秀");
        save(work);
        assertTrue(waitUntil(work::isFinishing));
        assertEquals("五年平面与走秀", Table.str(stored(id), "workExperience"));
    }

    @Test
    public void photosAndHeadPhotoAreUploadedThenSaved() {
        String id = resume("1", "平面模特求职简历");
        MyResumeDetailsActivity d = detail(id);
        tap(d, R.id.img_photo);
        UpdatePhotoActivity photos = next(d, UpdatePhotoActivity.class);
        RecyclerView grid = photos.findViewById(R.id.recycleView);
        assertTrue(waitUntil(() -> grid.getChildCount() == 6)); // 5 photos and the "+" slot
        // Child 5 is the "+" slot after the five stored photos; its fiv view opens the picker that
        // pickImages answers.
        tap(grid.getChildAt(5).findViewById(R.id.fiv));
        pickImages(photos, images(1));
        save(photos);
        assertTrue(waitUntil(photos::isFinishing));
        // detailsImg is a comma-joined list: the five stored URLs keep their order and the upload
        // is appended under the AppImages folder of the signed-in member, so 5 + 1 gives 6
        // entries.
        String[] urls = Table.str(stored(id), "detailsImg").split(",");
        assertEquals(6, urls.length);
        assertEquals("http://images.example/1.jpg", urls[0]);
        assertTrue(urls[5], urls[5].startsWith("http://images.example/AppImages/" + me + "/"));

        // The title bar's right image opens the head photo picker on the detail screen itself.
        tap(d, R.id.title_right_img);
        pickImages(d, images(1));
        // The upload finishes later, so the stored headPhoto, the toast and the private bigImage
        // field are each waited for in turn.
        assertTrue(waitUntil(() -> Table.str(stored(id), "headPhoto").startsWith("http://images.example/AppImages/")));
        expectToast("修改成功");
        assertTrue(waitUntil(() -> Table.str(stored(id), "headPhoto").equals(field(d, "bigImage"))));
        // Drops intents started earlier, so next below sees only the photo viewer that img_bg
        // starts.
        shadowOf(d).clearNextStartedActivities();
        tap(d, R.id.img_bg); // the big picture is the new head photo
        assertEquals(Table.str(stored(id), "headPhoto"), text(next(d, PhotoActivity.class), R.id.libs2_photo_url));
    }

    @Test
    public void rulesNameLengthFivePhotosAndAnExpiredToken() {
        String id = resume("1", "平面模特求职简历");
        MyResumeDetailsActivity d = detail(id);
        tap(d, R.id.img_myupdate);
        UpdateResumeInfoActivity info = next(d, UpdateResumeInfoActivity.class);
        // A one-character name breaks the 2 to 12 character rule; the empty name after it trips
        // the completeness check instead.
        type(info, R.id.ed_name, "王");
        save(info);
        expectToast("请输入2-12位字符的姓名");
        type(info, R.id.ed_name, "");
        save(info);
        expectToast("请完善信息");

        tap(d, R.id.img_photo);
        UpdatePhotoActivity photos = next(d, UpdatePhotoActivity.class);
        RecyclerView grid = photos.findViewById(R.id.recycleView);
        assertTrue(waitUntil(() -> grid.getChildCount() == 6));
        View delete = grid.getChildAt(0).findViewById(R.id.ll_del);
        // performClick without idle, so the second tap hits the same view before the removal has
        // been processed.
        delete.performClick();
        tap(delete); // a second tap while the row is removed deletes nothing more
        // One photo is gone and four are below the minimum of five, so saving is refused and
        // storage still holds five URLs.
        save(photos);
        expectToast("最少上传5张图片");
        assertEquals(5, Table.str(stored(id), "detailsImg").split(",").length);

        Backend.expireToken(MyPreUtil.getToken()); // code 401: the screen logs in again and repeats
        tap(d, R.id.img_contactupdate);
        UpdateResumeContactsActivity contacts = next(d, UpdateResumeContactsActivity.class);
        type(contacts, R.id.ed_qq, "20002");
        save(contacts);
        assertTrue(waitUntil(contacts::isFinishing));
        // The new qq in storage shows the save got through despite the expired token.
        assertEquals("20002", Table.str(stored(id), "qq"));
    }
}
