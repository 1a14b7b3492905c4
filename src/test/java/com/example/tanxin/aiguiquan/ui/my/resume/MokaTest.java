/*
 * Covers the seeker's artist card from template to saved record, and then viewing and editing a
 * stored card. The first test picks a template and its photos, replaces one puzzle piece, sets a
 * border and saves the image into MyAppcationLike.bitmap, which the info form uploads and then
 * clears. The form checks its fields one at a time, so the host test fixes one field per submit
 * and waits for the next toast. The detail test edits the card through two child screens and hands
 * each result back with returnResult.
 */
package com.example.tanxin.aiguiquan.ui.my.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.MyAppcationLike;
import com.example.tanxin.aiguiquan.ui.my.UpdateIntroduceActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.AddMokaInfoActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.CheckTemplateActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MokaActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MyMokaDetailActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MyResumeActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.UpdateMokaContactsActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.model.TemplateModel;
import com.example.tanxin.aiguiquan.util.FileUtil;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.xiaopo.flying.puzzle.PuzzleView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import backend.Backend;
import backend.Table;
import backend.TalentApi;

/** Make an artist card, view and edit my card. */
public class MokaTest extends SeekerTest {

    /** Fills the card form; the host card (type "4") also has its live platform and fans. */
    private static void fillForm(AddMokaInfoActivity form, boolean host) {
        type(form, R.id.ed_name, "李小美");
        tap(form, R.id.rd_women);
        // Each picker is opened and its default accepted with 确定.
        for (int id : new int[]{R.id.tv_birthday, R.id.tv_height, R.id.tv_weight, R.id.tv_measurements, R.id.tv_shoeSize, R.id.tv_cityName}) {
            tap(form, id);
            tapText(form, "确定");
        }
        type(form, R.id.ed_phone, "13900001111");
        type(form, R.id.ed_wechat, "wx1");
        type(form, R.id.ed_qq, "10001");
        type(form, R.id.ed_introduction, "爱笑的平面模特");
        // Only the host card (type "4") shows lay_anchor, so only it gets the live fields.
        if (host) {
            type(form, R.id.ed_livePlatform, "斗鱼");
            type(form, R.id.ed_liveFans, "10000");
        }
    }

    @Test
    public void templatePhotosPuzzleBorderAndFormMakeTheCard() {
        CheckTemplateActivity templates = start(CheckTemplateActivity.class, new Intent());
        RecyclerView list = templates.findViewById(R.id.recycle);
        assertTrue(waitUntil(() -> list.getChildCount() > 0));
        tap(list.getChildAt(0)); // 5 photos, style 1: the picker wants exactly 5
        Intent asked = shadowOf(templates).peekNextStartedActivityForResult().intent;
        // The first template has five slots, so the picker's minimum and maximum are both 5.
        assertEquals(5, asked.getIntExtra(PictureSelectorActivity.EXTRA_MIN, 0));
        assertEquals(5, asked.getIntExtra(PictureSelectorActivity.EXTRA_MAX, 0));
        pickImages(templates, images(5));
        MokaActivity moka = next(templates, MokaActivity.class);
        assertEquals("2", moka.getIntent().getStringExtra("type"));
        TemplateModel model = moka.getIntent().getParcelableExtra("styleModel");
        assertEquals(5, model.getLayout());
        PuzzleView puzzle = moka.findViewById(R.id.view_puzzle);
        // The puzzle fills its pieces after the photos load, so the test waits until all five are
        // in place.
        assertTrue(waitUntil(() -> ((List<?>) field(puzzle, "pieces")).size() == 5));

        tap(puzzle); // a piece selected: the floating 替换 button, then a new photo for it
        View replace = (View) field(moka, "mLiReplace");
        // A selected piece attaches the floating 替换 view; a non-null parent shows it is on screen.
        assertNotNull(replace.getParent());
        tap(replace);
        pickImages(moka, images(1));

        tap(moka, R.id.tv_border);
        PopupWindow border = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = border.getContentView();
        View red = find(panel, "蔷薇色");
        while (!(red.getParent() instanceof RecyclerView)) red = (View) red.getParent();
        tap(red);
        assertTrue((Boolean) field(puzzle, "needDrawBorder"));

        tap(moka, R.id.tv_save);
        // Saving puts the composed image in the static MyAppcationLike.bitmap for the form to
        // upload.
        assertNotNull(MyAppcationLike.bitmap);
        AddMokaInfoActivity form = next(moka, AddMokaInfoActivity.class);
        // A type "2" card hides the host fields.
        assertEquals(View.GONE, form.findViewById(R.id.lay_anchor).getVisibility());
        fillForm(form, false);
        tap(form, R.id.btn_save);
        assertTrue(waitUntil(form::isFinishing));
        assertEquals(MyResumeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // After the save the form has cleared the shared bitmap.
        assertNull(MyAppcationLike.bitmap);
        List<JsonObject> cards = TalentApi.resumes().where("memberId", me);
        assertEquals(1, cards.size());
        JsonObject card = cards.get(0);
        assertEquals("2", Table.str(card, "releaseType"));
        assertEquals("爱笑的平面模特", Table.str(card, "introduction"));
        assertTrue(Table.str(card, "headPhoto").matches("http://images\\.example/AppImages/" + me + "/\\d+\\.jpg"));
        File saved = FileUtil.getNewFile(form, "AiGuiQuan/Moka").getParentFile();
        // The Moka folder holds exactly the one card image written by this save.
        assertEquals(1, saved.listFiles().length); // the card image, also in the gallery
    }

    @Test
    public void hostCardNeedsLivePlatformAndFans() {
        // The form needs the shared bitmap that MokaActivity would have left, so it is set here.
        MyAppcationLike.bitmap = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        AddMokaInfoActivity form;
        // Holding the backend lock keeps the region list from arriving, so tapping the city
        // happens before any region exists.
        synchronized (Backend.lock()) { // the regions have not arrived yet
            form = start(AddMokaInfoActivity.class, new Intent().putExtra("type", "4"));
            tap(form, R.id.tv_cityName);
        }
        assertEquals(View.VISIBLE, form.findViewById(R.id.lay_anchor).getVisibility());
        tap(form, R.id.btn_save);
        // With nothing filled in, the name is checked first.
        expectToast("请输入姓名");
        fillForm(form, false);
        tap(form, R.id.btn_save);
        // A type "4" card then asks for the live platform.
        expectToast("请输入直播平台");
        fillForm(form, true);
        // "李" has one character, below the 2 to 6 allowed.
        type(form, R.id.ed_name, "李");
        tap(form, R.id.btn_save);
        expectToast("请输入2-6位姓名");
        type(form, R.id.ed_name, "李小美");
        tap(form, R.id.btn_save);
        assertTrue(waitUntil(form::isFinishing));
        JsonObject card = TalentApi.resumes().where("memberId", me).get(0);
        assertEquals("4", Table.str(card, "releaseType"));
        assertEquals("斗鱼", Table.str(card, "livePlatform"));
    }

    @Test
    public void myCardShowsItsDataAndEditsRemarkAndContacts() {
        // A stored host card with live and Weibo fans, owned by me.
        String id = resume("4", "", "livePlatform", "斗鱼", "liveFans", "1万", "weiboFans", "2万");
        MyMokaDetailActivity d = start(MyMokaDetailActivity.class, new Intent().putExtra("id", id));
        await(d.getWindow().getDecorView(), "斗鱼");
        assertEquals("170", text(d, R.id.tv_heighte));
        assertEquals("13900001111", text(d, R.id.tv_mobile));

        tap(d, R.id.img_introduction);
        UpdateIntroduceActivity remark = next(d, UpdateIntroduceActivity.class);
        type(remark, R.id.ed_introduce, "会跳舞的主播");
        tap(remark, R.id.title_right_tv);
        assertTrue(waitUntil(remark::isFinishing));
        // Hands the finished child's result back to d so it shows the new remark.
        returnResult(d, remark);
        await(d.getWindow().getDecorView(), "会跳舞的主播");

        tap(d, R.id.img_contactupdate);
        UpdateMokaContactsActivity contacts = next(d, UpdateMokaContactsActivity.class);
        assertEquals("wx1", text(contacts, R.id.ed_wechat));
        // "139000" has six digits, so the phone check refuses it.
        type(contacts, R.id.ed_phone, "139000");
        tap(contacts, R.id.title_right_tv);
        expectToast("请输入正确手机号");
        type(contacts, R.id.ed_phone, "13700001111");
        tap(contacts, R.id.title_right_tv);
        assertTrue(waitUntil(contacts::isFinishing));
        returnResult(d, contacts);
        await(d.getWindow().getDecorView(), "13700001111");
    }

    @Test
    public void someoneElsesCardIsRefused() {
        // The card belongs to member "999", not to me.
        String id = resume("2", "", "memberId", "999");
        start(MyMokaDetailActivity.class, new Intent().putExtra("id", id));
        expectToast("该简历不存在或已被删除"); // error 1
    }
}
