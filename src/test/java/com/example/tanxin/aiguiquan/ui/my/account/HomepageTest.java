/*
 * Drives the homepage and settle-in screens through the helpers of HomepageBase. Each test seeds
 * backend rows (settle, insert), signs in, opens screens with home or start, follows started
 * screens with next and hands their results back with returnResult, then checks both widgets and
 * stored rows. The tests cover four cases: a visitor sees a settled member's six tabs and can
 * follow, unfollow and chat; a member without a settle-in row sees two tabs, settles in and then
 * has ten; a settled member edits cover, data, contact and introduction; and the last two tests
 * hold Backend.lock() so no request is answered while a form opens.
 */
package com.example.tanxin.aiguiquan.ui.my.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.MainActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatActivity;
import com.example.tanxin.aiguiquan.ui.my.UpdateIntroduceActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.UpdateContactActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.UpdateHomeDataActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.AddSettledActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.SelectSettiedTypeActivity;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;
import backend.DailyApi;
import backend.HomepageApi;
import backend.Table;

/** View a homepage, settle in, edit the own homepage, and the rules they rest on. */
public class HomepageTest extends HomepageBase {

    @Test
    public void visitorSeesFilledTabsFollowsAndChats() {
        // settle creates OTHER's member if absent and stores a settle-in row with two labels; the
        // returned settleinId links the experience and award rows below.
        String sid = settle(OTHER, "模特,演员");
        String other = memberOf(OTHER);
        // An experience of type "1" is what the 工作经验 tab lists, as the check further down expects.
        HomepageApi.experiences().insert(Backend.obj("settleinId", sid, "experienceType", "1", "startDate", 1546300800000L,
                "endDate", 1577836800000L, "companyName", "星光传媒", "details", "平面拍摄"));
        // An outstand of type "2" is listed under 获奖经历.
        HomepageApi.outstands().insert(Backend.obj("settleinId", sid, "outstandType", "2", "obtainTime", 1577836800000L, "explain", "最佳新人"));
        // signIn returns the signed-in member's id, used below as the follower in focusOf.
        String me = signIn(PHONE, "secret1");
        MyHomepageActivity a = home(other);
        // A visitor gets six tabs; the owner's homepage in settleIn shows ten, with contact and
        // more sections.
        assertEquals(Arrays.asList("日常", "相册", "个人资料", "自我介绍", "工作经验", "获奖经历"), tabs(a));
        // The title is 用户 followed by the last four digits of the OTHER phone, 8021.
        assertEquals("用户8021", text(a.findViewById(R.id.titlebar), R.id.title_text));
        assertEquals("做自己", text(a.getWindow().getDecorView(), R.id.tv_signWord));
        // lay_felx holds one child per label; "模特,演员" splits into two.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.lay_felx)).getChildCount());

        // img_follow toggles: this first tap follows, the next one unfollows.
        tap(a, R.id.img_follow);
        expectToast("关注成功");
        assertNotNull(DailyApi.focusOf(me, other));
        // A freshly opened homepage reads the fan count from the backend, so after one follow it
        // shows 1.
        assertEquals("粉丝  1", text(home(other).getWindow().getDecorView(), R.id.tv_fans));
        tap(a, R.id.img_follow);
        expectToast("已取消关注");
        assertNull(DailyApi.focusOf(me, other));

        // tab switches the pager and waits for layout. The address joins province, city and area
        // names with no separator.
        View data = tab(a, "个人资料");
        assertEquals("林小雨", text(data, R.id.tv_name));
        assertEquals("2000-01-01", text(data, R.id.tv_birthday));
        assertEquals("北京北京朝阳区", text(data, R.id.tv_cityName));
        // The edit pencil is hidden for a visitor.
        assertFalse(data.findViewById(R.id.img_myupdate).isShown());
        View work = tab(a, "工作经验");
        assertTrue(waitUntil(() -> find(work, "星光传媒") != null));
        View awards = tab(a, "获奖经历");
        assertTrue(waitUntil(() -> find(awards, "最佳新人") != null));

        // The chat is opened with the user id "agq" plus the memberId.
        tap(a, R.id.btn_call);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("agq" + other, chat.getStringExtra("userId"));
    }

    @Test
    public void settleIn() throws Exception {
        String me = signIn(PHONE, "secret1");
        // Without a settle-in row the own homepage has only 日常 and 相册, and no chat button.
        MyHomepageActivity own = home(me);
        assertEquals(Arrays.asList("日常", "相册"), tabs(own));
        assertFalse(own.findViewById(R.id.btn_call).isShown());

        MainActivity main = start(MainActivity.class, new Intent());
        tap(main, R.id.tab_my);
        View items = main.findViewById(R.id.recycle_allItem);
        // The 入驻爱贵圈 entry in the 我的 tab opens the form while the member has no settle-in row.
        tapText(items, "入驻爱贵圈");
        AddSettledActivity a = next(main, AddSettledActivity.class);
        type(a, R.id.ed_name, "林小雨");
        tap(a, R.id.rd_women);
        tap(a, R.id.tv_birthday);
        // Accepting the date dialog keeps its preset date.
        tapInDialog("确定");
        tap(a, R.id.tv_settledtype);
        SelectSettiedTypeActivity types = next(a, SelectSettiedTypeActivity.class);
        // Picks the existing 模特 and adds 网红 by hand; saving returns the tags, which returnResult
        // passes to the form as "模特,网红".
        tapText(types.getWindow().getDecorView(), "模特");
        type(types, R.id.ed_add, "网红");
        tap(types, R.id.btn_add);
        save(types);
        returnResult(a, types);
        assertEquals("模特,网红", text(a.getWindow().getDecorView(), R.id.tv_settledtype));
        tap(a, R.id.tv_workYears);
        tapInDialog("3");
        tapInDialog("确定");
        tap(a, R.id.tv_height);
        tapInDialog("确定");
        type(a, R.id.ed_phone, "13912345678");
        type(a, R.id.ed_wechat, "wx_lin");
        type(a, R.id.ed_qq, "10001");
        type(a, R.id.ed_email, "lin@star.example");
        type(a, R.id.ed_signWord, "做自己");
        type(a, R.id.ed_introduction, "平面模特三年");
        // The city click is retried until performClick returns without a NullPointerException,
        // after which the region picker is up.
        assertTrue(waitUntil(() -> {
            try {
                a.findViewById(R.id.tv_cityName).performClick();
                return true;
            } catch (NullPointerException regionsNotYetLoaded) {
                return false;
            }
        }));
        // The region picker asks for province, city and area in turn, then 确定.
        tapInDialog("广东");
        tapInDialog("深圳");
        tapInDialog("南山区");
        tapInDialog("确定");
        // The title bar's image opens the picture picker for the cover; pickImages answers with
        // one small JPEG.
        tap(a.findViewById(R.id.titlebar).findViewById(R.id.title_right_img));
        pickImages(a, 1);
        tap(a, R.id.btn_send);
        expectToast("入驻成功");
        assertTrue(a.isFinishing());

        JsonObject s = HomepageApi.settleinOf(me);
        assertEquals("林小雨", Table.str(s, "name"));
        // Choosing rd_women is stored as sex 0.
        assertEquals("0", Table.str(s, "sex"));
        assertEquals("南山区", Table.str(s, "areaName"));
        assertEquals("模特,网红", Table.str(s, "classifyLabel"));
        assertEquals("3", Table.str(s, "workYears"));
        assertEquals("平面模特三年", Table.str(s, "introduce"));
        // The picked file is uploaded and mainPicture holds the resulting image URL.
        assertTrue(Table.str(s, "mainPicture").startsWith("http://images.example/"));
        // With a settle-in row stored, the same entry now opens the own homepage instead of the
        // form.
        tapText(items, "入驻爱贵圈");
        MyHomepageActivity settled = next(main, MyHomepageActivity.class);
        assertEquals(me, settled.getIntent().getStringExtra("memberId"));
        // The tabs load asynchronously, so the count is awaited before the titles are compared.
        assertTrue(waitUntil(() -> tabs(settled).size() == 10));
        assertEquals(Arrays.asList("日常", "相册", "个人资料", "联系方式", "个人介绍", "工作经验", "演艺经历", "项目经验", "代表作品", "获奖经历"),
                tabs(settled));
    }

    @Test
    public void editOwnHomepage() throws Exception {
        settle(PHONE, "模特");
        String me = signIn(PHONE, "secret1");
        // The later assertions reread this same object after edits, so they rely on it reflecting
        // the stored row.
        JsonObject s = HomepageApi.settleinOf(me);
        MyHomepageActivity a = home(me);
        // The follow button is hidden on the member's own homepage.
        assertFalse(a.findViewById(R.id.img_follow).isShown());

        tap(a.findViewById(R.id.titlebar).findViewById(R.id.title_right_img));
        pickImages(a, 1);
        // settle stored a cover ending in cover.jpg; the upload replaces it.
        assertTrue(waitUntil(() -> !Table.str(s, "mainPicture").endsWith("cover.jpg")));
        expectToast("封面修改成功");

        tap(tab(a, "个人资料").findViewById(R.id.img_myupdate));
        UpdateHomeDataActivity data = next(a, UpdateHomeDataActivity.class);
        assertEquals("2000-01-01", text(data.getWindow().getDecorView(), R.id.tv_birthday));
        type(data, R.id.ed_name, "林雨");
        type(data, R.id.ed_signWord, "新的签名");
        save(data);
        returnResult(a, data);
        assertEquals("林雨", Table.str(s, "name"));
        assertEquals("新的签名", Table.str(s, "signWord"));
        // Saving the data form must not shift the stored birthday timestamp.
        assertEquals(DateUtils.getYMDTimeStamp("2000-01-01"), s.get("birthday").getAsLong());
        // The tab page is fetched again so it shows the refreshed values.
        assertEquals("林雨", text(tab(a, "个人资料"), R.id.tv_name));
        assertEquals("新的签名", text(a.getWindow().getDecorView(), R.id.tv_signWord));

        tap(tab(a, "联系方式").findViewById(R.id.img_myupdate));
        UpdateContactActivity contact = next(a, UpdateContactActivity.class);
        type(contact, R.id.ed_wechat, "wx_new");
        save(contact);
        returnResult(a, contact);
        assertEquals("wx_new", Table.str(s, "wechat"));
        assertEquals("wx_new", text(tab(a, "联系方式"), R.id.tv_wechat));

        tap(tab(a, "个人介绍").findViewById(R.id.img_myupdate));
        UpdateIntroduceActivity intro = next(a, UpdateIntroduceActivity.class);
        type(intro, R.id.ed_introduce, "演员，模特");
        save(intro);
        returnResult(a, intro);
        assertEquals("演员，模特", Table.str(s, "introduce"));
        View intro2 = tab(a, "个人介绍");
        assertTrue(waitUntil(() -> find(intro2, "演员，模特") != null));
    }

    /** The settle-in form's checks, the tag picker's limits, and the contact form's phone check. */
    @Test
    public void settleRules() {
        settle(PHONE, "模特");
        String me = signIn(PHONE, "secret1");
        AddSettledActivity a;
        // Holding the lock keeps the regions request unanswered while the form starts and the city
        // is tapped.
        synchronized (Backend.lock()) { // the regions have not arrived yet
            a = start(AddSettledActivity.class, new Intent());
            tap(a, R.id.tv_cityName);
        }
        tap(a, R.id.btn_send);
        // The name is checked first: empty, then shorter than two characters.
        expectToast("请输入姓名");
        type(a, R.id.ed_name, "林");
        tap(a, R.id.btn_send);
        expectToast("请输入2-12位姓名");
        type(a, R.id.ed_name, "林小雨");
        tap(a, R.id.btn_send);
        // Phone, city and the rest are still empty, yet the next complaint is the missing picture.
        expectToast("请上传图片");

        // The picker starts with the tags passed in the "type" extra.
        SelectSettiedTypeActivity types = start(SelectSettiedTypeActivity.class, new Intent().putExtra("type", "模特,演员"));
        View root = types.getWindow().getDecorView();
        tap(types, R.id.btn_add);
        expectToast("请输入标签");
        // 模特 is shown twice; tapping the second copy is refused because it is already chosen.
        assertTrue(waitUntil(() -> findAll(root, "模特", new ArrayList<>()).size() == 2));
        tap(findAll(root, "模特", new ArrayList<>()).get(1));
        expectToast("您已经选择过此标签了");
        // Two presets plus 歌手, 舞蹈 and 主播 make five; 摄影 would be the sixth and is refused.
        for (String tag : new String[]{"歌手", "舞蹈", "主播", "摄影"}) tapText(root, tag);
        expectToast("最多只能存在5个标签");
        save(types);
        // The result keeps the tags in the order chosen, joined with commas.
        assertEquals("模特,演员,歌手,舞蹈,主播", shadowOf(types).getResultIntent().getStringExtra("type"));

        MyHomepageActivity home = home(me);
        tap(tab(home, "联系方式").findViewById(R.id.img_myupdate));
        UpdateContactActivity contact = next(home, UpdateContactActivity.class);
        // "12345" is not accepted as a phone number, so the form stays open.
        type(contact, R.id.ed_phone, "12345");
        save(contact);
        expectToast("请输入正确手机号");
        assertFalse(contact.isFinishing());
    }

    /** The city field tapped before the region list has arrived: nothing opens yet, nothing crashes. */
    @Test
    public void cityTappedBeforeTheRegionsArrive() {
        settle(PHONE, "模特");
        MyHomepageActivity a = home(signIn(PHONE, "secret1"));
        tap(tab(a, "个人资料").findViewById(R.id.img_myupdate));
        // Opening the data form and tapping the city while no request is answered must not finish
        // the screen.
        synchronized (Backend.lock()) { // the stand-in answers no request meanwhile
            UpdateHomeDataActivity data = next(a, UpdateHomeDataActivity.class);
            tap(data, R.id.tv_cityName);
            assertFalse(data.isFinishing());
        }
    }
}
