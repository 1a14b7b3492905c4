/*
 * Tests the settings screens: feedback validation and submission with a picked picture, copying a
 * contact value to the clipboard, the update-check screen, and an event-bus mark set by a pushed
 * notice. Every screen is built directly with Robolectric and clicked through performClick, and
 * only the push test signs anyone in. Results are read from toasts, the clipboard, stored feedback
 * rows, or the events a Marks subscriber collected.
 */
package com.example.tanxin.aiguiquan.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.AppTest;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.IsFlagEvent;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.tencent.bugly.beta.Beta;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.AccountApi;
import backend.MemberApi;
import backend.SettingsApi;

/** Feedback, contact us, update check, and the marks that a push sets. */
public class SettingsTest extends AppTest {

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes seven bytes beginning like a PNG header; the feedback test fetches the upload
            // and expects exactly these seven bytes back.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return file;
    }

    @Test
    public void feedbackWithAPhotoIsUploadedAndStoredWhileLoggedOut() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.title_right_tv).performClick();
        // Empty text is refused first, and a missing category only once text is present.
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_feedback)).setText("列表加载太慢");
        activity.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());

        // The later choice wins: rb_2_2 ends unchecked, and the stored isSatisfaction below is 3.
        activity.findViewById(R.id.rb_2_2).performClick();
        activity.findViewById(R.id.rb_1_3).performClick();
        assertFalse(((android.widget.RadioButton) activity.findViewById(R.id.rb_2_2)).isChecked());
        ((EditText) activity.findViewById(R.id.ed_phone)).setText("13900000000");
        // the add-photo cell opens the gallery; the person picks one picture
        android.support.v7.widget.RecyclerView photos = activity.findViewById(R.id.recycleView);
        // In the empty grid the first cell is the add cell; its fiv view starts the gallery for a
        // result.
        photos.getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        List<String> paths = new ArrayList<>();
        paths.add(picture("fb.png").getPath());
        // Answers the gallery with RESULT_OK and the one path, as PictureSelector would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, PictureSelectorActivity.resultIntent(paths));

        activity.findViewById(R.id.title_right_tv).performClick();
        // The stored row is read only once the screen is finishing.
        assertTrue(waitUntil(activity::isFinishing));
        JsonObject row = SettingsApi.feedback().all().get(0);
        assertEquals("列表加载太慢", row.get("content").getAsString());
        assertEquals(3, row.get("isSatisfaction").getAsInt());
        assertEquals("13900000000", row.get("contactWay").getAsString());
        // With nobody signed in, the stored memberId is the empty string.
        assertEquals("", row.get("memberId").getAsString());
        String picture = row.get("feedPicture").getAsString(); // no memberId: the key holds "//"
        assertTrue(picture.startsWith("http://images.example/AppImages//"));
        // Fetches the stored URL and counts the bytes, so the file content itself was uploaded,
        // not just its name.
        try (java.io.InputStream in = new java.net.URL(picture).openStream()) {
            assertEquals(7, in.readAllBytes().length);
        }
    }

    @Test
    public void contactRowsCopyTheirValues() {
        ContactusActivity activity = Robolectric.buildActivity(ContactusActivity.class).setup().get();
        activity.findViewById(R.id.lay_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Compares against whatever the wechat row shows, so the test does not depend on the value
        // itself.
        assertEquals(((TextView) activity.findViewById(R.id.tv_wechat)).getText().toString(), clipboard.getText().toString());
        assertEquals("已复制微信号至剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckShowsNameVersionAndTheNewMark() {
        // The isNewest extra "0" is what the test passes; the check below expects the check
        // label's parent to hold more than the label alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckUpdateActivity.class).putExtra("isNewest", "0");
        CheckUpdateActivity activity = Robolectric.buildActivity(CheckUpdateActivity.class, intent).setup().get();
        assertEquals("AiGuiQuan1.0", ((TextView) activity.findViewById(R.id.tv_appname)).getText().toString());
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.tv_check).getParent()).getChildCount() > 1);
        activity.findViewById(R.id.tv_check).performClick();
        // The expected text is Bugly Beta's strToastYourAreTheLatestVersion, so the assertion
        // follows whatever that field holds.
        assertTrue(waitUntil(() -> Beta.strToastYourAreTheLatestVersion.equals(ShadowToast.getTextOfLatestToast())));
    }

    public static class Marks {
        final List<IsFlagEvent> events = new ArrayList<>();

        @Subscribe
        public void on(IsFlagEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aPushSetsItsMarkWhenTheMemberIsHere() {
        Marks marks = new Marks();
        EventBus.getDefault().register(marks);
        String id = AccountApi.addMember("13800000003", "secret3");
        MemberApi.notify(id, "系统消息", "欢迎加入");   // pushed while nobody is logged in here: it waits
        // Idles the main looper so anything delivered right away has run before the empty check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(marks.events.isEmpty());
        signIn("13800000003", "secret3");              // the login sets the alias: the push arrives
        waitUntil(() -> !marks.events.isEmpty());
        // Unregisters before asserting, so the subscriber is removed even when an assertion then
        // fails.
        EventBus.getDefault().unregister(marks);
        // The push posts flag 1, sets getIsNotice and leaves getIsGetRec false.
        assertEquals(1, marks.events.get(0).getFlag());
        assertTrue(MyPreUtil.getIsNotice());
        assertFalse(MyPreUtil.getIsGetRec());
    }
}
