/*
 * Exercises chat between two seeded accounts, A and B. Each scenario signs in as one account,
 * opens ChatActivity with chatType 1 and the peer's IM user name, acts there, then signs in as the
 * other account to check what arrived. The IM store lasts across tests, so the @Before hook signs
 * into each fixed IM user and deletes its conversations. Screens started for a result are opened
 * with openForResult and answered with answer; plain starts are removed from the started lists
 * with next. id() registers a phone on first use, so members exist only once a test asks for them.
 */
package com.example.tanxin.aiguiquan.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.MainActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatResumeDetailActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.ContextMenuActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.SelectResumeActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.SeleteRcuruitActivity;
import com.example.tanxin.aiguiquan.ui.message.db.PhrasebookDao;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.example.tanxin.aiguiquan.ui.notice.HomeBase;
import com.example.tanxin.aiguiquan.ui.notice.activity.RecruitDetailsActivity;
import com.example.tanxin.aiguiquan.ui.talent.activity.MokaDetailActivity;
import com.example.tanxin.aiguiquan.ui.talent.activity.TalentDetailsActivity;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.widget.MyBaseEditDialog;
import com.example.tanxin.aiguiquan.widget.MyBottomSheetDialog;
import com.example.tanxin.aiguiquan.widget.MyEditDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.AccountApi;
import backend.TalentApi;
import backend.Table;

/** Chat between two accounts, A and B, through the IM stand-in. */
public class ChatTest extends HomeBase {
    /**
     * The expected nickname "用户0001" uses the last four digits of A.
     */
    private static final String A = "13800000001", B = "13800000002", PSD = "123456";

    /** The IM keeps its store for the whole run: empty the conversations of the accounts used here. */
    @Before
    public void emptyConversations() {
        // These are the fixed IM names cleaned before each test, including "nobody", a non-member
        // used by chatRules.
        for (String user : new String[]{"agq1", "agq2", "agq3", "nobody"}) {
            // The current IM user must log out before another one logs in.
            EMClient.getInstance().logout(true);
            EMClient.getInstance().login(user, "x", null);
            // The null callback gives no completion signal, so the test polls until the new user
            // is current.
            assertTrue(waitUntil(() -> user.equals(EMClient.getInstance().getCurrentUser())));
            // Copies the keys first, so deleting conversations does not modify the set being
            // iterated.
            for (String peer : new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().keySet())) {
                EMClient.getInstance().chatManager().deleteConversation(peer, true);
            }
        }
        // Each test starts with no IM user signed in.
        EMClient.getInstance().logout(true);
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View root(Activity a) {
        // Returns the decor view, so text searches cover the whole window, including the title
        // bar.
        return a.getWindow().getDecorView();
    }

    /** The memberId of the account with that phone (registered when new). */
    private static String id(String phone) {
        // Registers the phone with PSD on first use; later calls return the same memberId.
        if (AccountApi.memberByAccount(phone) == null) AccountApi.addMember(phone, PSD);
        return Table.str(AccountApi.memberByAccount(phone), "memberId");
    }

    /** Its IM user name. */
    private static String im(String phone) {
        return "agq" + id(phone);
    }

    /** Signs in as phone and opens the chat with the account of other (as 沟通 does). */
    private static ChatActivity chatAs(String phone, String other) {
        // A phone number (starting with "1") becomes its IM name; any other value, such as
        // "nobody", is used as given.
        String peer = other.startsWith("1") ? im(other) : other;
        signIn(phone, PSD);
        return open(ChatActivity.class, new Intent().putExtra("chatType", 1).putExtra("userId", peer));
    }

    private static void send(ChatActivity chat, String text) {
        ((EaseChatInputMenu) chat.findViewById(R.id.input_menu)).getEditText().setText(text);
        // Clicks the view labelled 发送, then waits for the text to show in the chat.
        find(root(chat), "发送").performClick();
        await(root(chat), text);
    }

    /** Taps text (or its nearest clickable parent, as a finger would). */
    private static void tap(View root, String text) {
        View v = await(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The screen the activity asked for a result from, opened (taken off the started lists). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openForResult(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // A start for a result also appears in the plain started list; removing it there keeps
        // next() from returning this screen later.
        shadowOf(from).getNextStartedActivity();
        try {
            // Opens the class named in the intent's component with that intent; a class that
            // cannot be loaded fails the test.
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the activity's last startActivityForResult with what the started screen returned. */
    private static void answer(Activity from, Activity started) {
        ShadowActivity s = shadowOf(started);
        // The intent's component is the started screen's class, which receiveResult uses to match
        // the pending request; the code and data are those the started screen set.
        shadowOf(from).receiveResult(new Intent(from, started.getClass()), s.getResultCode(), s.getResultIntent());
    }

    /** The next activity started (taken off the started lists). */
    private static Intent next(Activity from) {
        // Starts can happen after an asynchronous callback, so the test polls for one first.
        assertTrue(waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // filterEquals ignores extras, so a start for a result with the same target and action is
        // removed too, keeping openForResult from seeing it again.
        if (shadowOf(from).peekNextStartedActivityForResult() != null
                && shadowOf(from).peekNextStartedActivityForResult().intent.filterEquals(intent)) {
            shadowOf(from).getNextStartedActivityForResult();
        }
        return intent;
    }

    /** The dialog shown last, once one of that kind shows. */
    private static View dialog(Class<? extends Dialog> kind) {
        // Waits until the newest dialog is of that class and showing, so a dialog that appears
        // later is not missed.
        assertTrue(waitUntil(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first clip item's text; the test fails with an exception if nothing has been
        // copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A's message lands in B's conversation list (A's nick, 1 unread) and opens there. */
    @Test
    public void whatOneSendsLandsInTheOthersListAndOpensThere() {
        // A's IM name is taken before signing in as B; later it is compared with the opened chat's
        // userId.
        String aIm = im(A);
        send(chatAs(A, B), "你好,在吗");

        signIn(B, PSD);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_message).performClick();
        View name = await(root(main), "用户0001");
        // The unread count "1" shows next to A's nickname in B's conversation list.
        await(root(main), "1");
        ListView list = findList(main.findViewById(R.id.main_content));
        View row = name;
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, 0, 0);
        Intent next = next(main);
        assertEquals(aIm, next.getStringExtra("userId"));
        ChatActivity chat = open(ChatActivity.class, next);
        await(root(chat), "你好,在吗");
        // Opening the conversation marks its messages read.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(aIm).getUnreadMsgCount());
        send(chat, "在的");
        // The title bar's second child shows the partner's nickname.
        assertEquals("用户0001", ((android.widget.TextView) ((ViewGroup) chat.findViewById(R.id.title_bar)).getChildAt(1)).getText().toString());
    }

    /**
     * Depth-first search that returns the first ListView found, or null.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Long press copies or deletes a message; the partner's avatar opens their homepage (getBychat). */
    @Test
    public void longPressCopiesOrDeletesAndAvatarOpensHomepage() {
        send(chatAs(A, B), "复制我");
        String aId = id(A);
        // B opens the chat with A, where A's message is waiting.
        ChatActivity chat = chatAs(B, A);
        View bubble = await(root(chat), "复制我");
        bubble.performLongClick();
        // The long press starts ContextMenuActivity for a result; its choice reaches the chat only
        // through answer.
        ContextMenuActivity menu = openForResult(chat);
        tap(root(menu), "复制");
        answer(chat, menu);
        assertEquals("复制我", clip());

        ((ViewGroup) bubble.getParent()).getChildAt(0).performClick(); // the sender's avatar
        Intent home = next(chat);
        assertEquals(MyHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(aId, home.getStringExtra("memberId"));

        bubble.performLongClick();
        menu = openForResult(chat);
        tap(root(menu), "删除");
        answer(chat, menu);
        assertTrue(waitUntil(() -> find(root(chat), "复制我") == null));
        // Deleting the message removes it from the stored conversation as well as from the screen.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(im(A)).getAllMsgCount());
    }

    /** A asks for B's WeChat with one of A's own; B answers with one of B's; tapping it copies A's. */
    @Test
    public void exchangeWechat() {
        String a = id(A);
        // A's WeChat is stored on A's resume, which the exchange dialog lists.
        resume("演员", "1", "1", "19", a).addProperty("wechat", "wx_aaa");
        ChatActivity chat = chatAs(A, B);
        tap(root(chat), "换微信");
        // The bottom sheet offers A's stored WeChat ids to send with the request.
        tap(dialog(MyBottomSheetDialog.class), "wx_aaa");
        await(root(chat), "正在请求对方微信");

        String b = id(B);
        // B's WeChat is stored on a notice that B owns, not on a resume.
        notice("招聘主持", "1", "1", "19", b).addProperty("wechat", "wx_bbb");
        chat = chatAs(B, A);
        await(root(chat), "对方请求交换微信");
        tap(root(chat), "确定");
        tap(dialog(MyBottomSheetDialog.class), "wx_bbb");
        View sent = await(root(chat), "wx_aaa"); // my answer shows the requester's WeChat
        ((ViewGroup) sent.getParent()).getChildAt(0).performClick();
        assertEquals("wx_aaa", clip());
        assertTrue(awaitToast("已复制微信wx_aaa到剪贴板"));
    }

    /** The WeChat request's rules: nothing stored -> typed by hand and checked; an expired token logs in again first. */
    @Test
    public void exchangeByHandIsChecked() {
        ChatActivity chat = chatAs(A, B);
        // A token the backend does not accept, so the request has to log in again before it is
        // sent.
        MyPreUtil.setToken("expired");
        // "+" opens the extra actions, where 换QQ is found.
        tap(root(chat), "+");
        tap(root(chat), "换QQ");
        tap(dialog(MyBottomSheetDialog.class), "没有你的QQ,手动输入");
        View edit = dialog(MyBaseEditDialog.class);
        EditText field = (EditText) edit.findViewById(R.id.edit_dialog_text);
        // 16 digits are refused, with the message asking for fewer than 15.
        field.setText("1234567890123456");
        tap(edit, "确定");
        assertTrue(awaitToast("请输入小于15位的QQ号"));
        field.setText("");
        tap(edit, "确定");
        assertTrue(awaitToast("请输入QQ号"));
        field.setText("12345");
        tap(edit, "确定");
        await(root(chat), "正在请求对方QQ");
        // The sent request carries the typed number in its "contact" attribute.
        assertEquals("12345", EMClient.getInstance().chatManager().getConversation(im(B)).getLastMessage().getStringAttribute("contact", null));
    }

    /** A asks for a resume; B sends one (and a card); A opens the resume (seeResume) and the card. */
    @Test
    public void askForResumeSendItAndOpenIt() {
        ChatActivity chat = chatAs(A, B);
        tap(root(chat), "+");
        tap(root(chat), "求简历");
        await(root(chat), "正在请求对方的简历");

        String b = id(B);
        // B gets two resumes; the second is the card sent further down.
        String resumeId = Table.str(resume("平面模特", "1", "1", "19", b), "resumeId");
        String cardId = Table.str(resume("模特卡", "2", "1", "19", b), "resumeId");
        chat = chatAs(B, A);
        await(root(chat), "对方请求一份你的简历");
        tap(root(chat), "确定");
        // 确定 on the request opens the resume picker for a result; picking a row and answering
        // sends that resume.
        SelectResumeActivity picker = openForResult(chat);
        tapRow(root(picker), "平面模特");
        answer(chat, picker);
        await(root(chat), "李平面模特");
        tap(root(chat), "发简历"); // a card: the picker returns its tile
        // The card's picker result is built by hand: type "2" and a MokaModel holding the card's
        // id under "data".
        Intent card = new Intent().putExtra("type", "2");
        Bundle data = new Bundle();
        data.putParcelable("data", new MokaModel(Integer.parseInt(cardId), "http://images.example/h.jpg"));
        card.putExtras(data);
        // Takes the picker's start off the started list before the hand-made result is delivered.
        next(chat);
        shadowOf(chat).receiveResult(new Intent(chat, SelectResumeActivity.class), Activity.RESULT_OK, card);

        chat = chatAs(A, B);
        tap(root(chat), "李平面模特");
        Intent detail = next(chat);
        assertEquals(resumeId, detail.getStringExtra("id"));
        await(root(open(ChatResumeDetailActivity.class, detail)), "李平面模特");
        // The card message's image sits inside the clickable view, so its parent is clicked.
        View cardImage = chat.findViewById(R.id.img_detail);
        ((View) cardImage.getParent()).performClick();
        Intent moka = next(chat);
        assertEquals(MokaDetailActivity.class.getName(), moka.getComponent().getClassName());
        assertEquals(cardId, moka.getStringExtra("id"));
        // Opened from the chat, the card detail gets isShow "1".
        assertEquals("1", moka.getStringExtra("isShow"));

        // Deleting the resume makes the detail screen opened from the chat report it as missing.
        TalentApi.resumes().delete(resumeId);
        open(ChatResumeDetailActivity.class, detail);
        assertTrue(awaitToast("该简历不存在或已被删除"));
    }

    /** A sends one of A's posts; B opens it from the bubble (the public detail, no chat bar). */
    @Test
    public void sendPostAndOpenIt() {
        String a = id(A);
        String id = Table.str(notice("招聘平面模特", "1", "1", "19", a), "notificationId");
        ChatActivity chat = chatAs(A, B);
        tap(root(chat), "发职位");
        SeleteRcuruitActivity picker = openForResult(chat);
        tapRow(root(picker), "招聘平面模特");
        answer(chat, picker);
        // A post message shows the label 招聘版.
        await(root(chat), "招聘版");

        chat = chatAs(B, A);
        tap(root(chat), "招聘平面模特");
        Intent detail = next(chat);
        assertEquals(RecruitDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("id"));
        // Opened from the chat, the detail gets isShow "1" and hides its bottom bar;
        // chatButtonsOpenTheChat opens it with "0" and uses 沟通 there.
        assertEquals("1", detail.getStringExtra("isShow"));
        RecruitDetailsActivity shown = open(RecruitDetailsActivity.class, detail);
        await(root(shown), "招聘平面模特");
        assertEquals(View.GONE, shown.findViewById(R.id.lay_bottom).getVisibility()); // no 沟通 inside the chat
    }

    /** The four phrases seeded at login; tap sends one; add (checked), edit, delete. */
    @Test
    public void phraseBook() {
        ChatActivity chat = chatAs(A, B);
        tap(root(chat), "常用语");
        // Tapping a seeded phrase sends it at once as a text message.
        tap(root(chat), "您好,现在方便沟通一下吗?");
        assertEquals("您好,现在方便沟通一下吗?", ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation(im(B)).getLastMessage().getBody()).getMessage());

        tap(root(chat), "常用语");
        tap(root(chat), "添加");
        View edit = dialog(MyEditDialog.class);
        EditText field = (EditText) edit.findViewById(R.id.ed_message);
        // Saving an empty phrase is refused.
        tap(edit, "保存");
        assertTrue(awaitToast("请输入常用语"));
        // 201 copies of one character, one more than the 200 allowed.
        field.setText(new String(new char[201]).replace('\0', '好'));
        tap(edit, "保存");
        assertTrue(awaitToast("常用语字数不能大于200哦!"));
        field.setText("明天见");
        tap(edit, "保存");
        ((RecyclerView) chat.findViewById(R.id.recycle)).scrollToPosition(4);
        await(root(chat), "明天见");
        assertEquals(5, new PhrasebookDao(chat).queryPhrasebook().size());

        tap(root(chat), "编辑");
        await(root(chat), "完成");
        View row = (View) find(root(chat), "明天见").getParent();
        ((ViewGroup) row).getChildAt(1).performClick(); // 修改
        edit = dialog(MyEditDialog.class);
        assertEquals("明天见", ((EditText) edit.findViewById(R.id.ed_message)).getText().toString());
        ((EditText) edit.findViewById(R.id.ed_message)).setText("后天见");
        tap(edit, "保存");
        row = (View) await(root(chat), "后天见").getParent();
        ((ViewGroup) row).getChildAt(2).performClick(); // 删除
        assertTrue(waitUntil(() -> find(root(chat), "后天见") == null));
        // Deleting leaves the four seeded phrases.
        assertEquals(4, new PhrasebookDao(chat).queryPhrasebook().size());
    }

    /** 沟通 on a notice and on a resume opens the chat with their owner. */
    @Test
    public void chatButtonsOpenTheChat() {
        String a = id(A);
        String notice = Table.str(notice("招聘平面模特", "1", "1", "19", a), "notificationId");
        String resume = Table.str(resume("演员", "1", "1", "19", a), "resumeId");
        signIn(B, PSD);
        // isShow "0" shows the bottom bar with 沟通.
        RecruitDetailsActivity n = open(RecruitDetailsActivity.class, new Intent().putExtra("id", notice).putExtra("isShow", "0"));
        await(root(n), "招聘平面模特");
        tap(root(n), "沟通");
        Intent chat = next(n);
        assertEquals(im(A), chat.getStringExtra("userId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
        TalentDetailsActivity t = open(TalentDetailsActivity.class, new Intent().putExtra("id", resume));
        await(root(t), "演员");
        tap(root(t), "沟通");
        assertEquals(im(A), next(t).getStringExtra("userId"));
        // Sends from the chat opened with the intent the notice produced, to show that it works.
        send(open(ChatActivity.class, chat), "您好");
    }

    /** Rules: the chat needs a login, is not with oneself; a partner known to no cache is asked for (getBychat), an unknown one reported. */
    @Test
    public void chatRules() {
        EMClient.getInstance().logout(true);
        // With no IM user signed in, the chat shows a toast and closes.
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("chatType", 1).putExtra("userId", im(B)));
        assertTrue(awaitToast("请先登录"));
        assertTrue(chat.isFinishing());

        signIn(A, PSD);
        // Chatting with one's own IM name is refused.
        chat = open(ChatActivity.class, new Intent().putExtra("chatType", 1).putExtra("userId", im(A)));
        assertTrue(awaitToast("不能和自己聊天"));
        assertTrue(chat.isFinishing());

        EMClient.getInstance().logout(true); // a message from an IM user who is no member
        EMClient.getInstance().login("nobody", "x", null);
        assertTrue(waitUntil(() -> "nobody".equals(EMClient.getInstance().getCurrentUser())));
        // A non-member sends A a message, which A's list must show under its IM name.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("有人吗", im(A)));
        // The member for this phone is registered here but never signs in, so no cache holds its
        // nickname.
        String c = im("13800000003"); // a member who never used the app here: no cache, no nick in the message
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(c, "x", null);
        assertTrue(waitUntil(() -> c.equals(EMClient.getInstance().getCurrentUser())));
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", im(A)));
        signIn(A, PSD);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_message).performClick();
        // The nickname is fetched from the backend, because neither the cache nor the message
        // holds it.
        await(root(main), "用户0003"); // asked the backend (getBychat)
        await(root(main), "nobody");
        chat = chatAs(A, "nobody");
        View bubble = await(root(chat), "有人吗");
        ((ViewGroup) bubble.getParent()).getChildAt(0).performClick();
        assertTrue(awaitToast("该用户不存在"));
    }

    /** The chat left before A's own WeChat ids arrive: nothing opens over the closed chat, nothing crashes. */
    @Test
    public void exchangeAnsweredAfterTheChatIsLeft() {
        signIn(A, PSD);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("chatType", 1).putExtra("userId", im(B))).setup();
        tap(root(chat.get()), "换微信");
        // The chat is destroyed while the request for A's WeChat ids may still be running.
        chat.pause().stop().destroy();
        // Waits for OkHttpUtils to finish its running calls, then runs whatever they posted to the
        // main looper.
        assertTrue(waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The late response must not show the WeChat bottom sheet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyBottomSheetDialog);
    }

    /** A resume card sent without sex and fullTime (e.g. by another client) still shows. */
    @Test
    public void resumeCardWithoutSexOrFullTimeShows() {
        String b = im(B);
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(b, "x", null);
        assertTrue(waitUntil(() -> b.equals(EMClient.getInstance().getCurrentUser())));
        EMMessage card = EMMessage.createTxtSendMessage("李平面模特的简历", im(A));
        // The card carries only a type, name and title, with no sex or fullTime attributes.
        card.setAttribute("custom_message_type", "240");
        card.setAttribute("name", "李平面模特");
        card.setAttribute("resumeTitle", "平面模特");
        EMClient.getInstance().chatManager().sendMessage(card);
        // A's chat must still render the card with the name.
        await(root(chatAs(A, B)), "李平面模特");
    }
}
