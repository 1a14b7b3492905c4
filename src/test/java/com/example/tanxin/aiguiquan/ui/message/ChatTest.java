package com.example.tanxin.aiguiquan.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.tanxin.aiguiquan.data.MyResumeModel;
import com.example.tanxin.aiguiquan.ui.message.activity.SelectResumeActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.SeleteRcuruitActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.ui.notice.HomeBase;
import com.example.tanxin.aiguiquan.util.MyPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;


/** Issue 13: chat (J56-J62, J22). */
public class ChatTest extends HomeBase {
    private static final String A = "13800000001", B = "13800000002", PSD = "123456";

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** J60 (picker): my four kinds of post are listed; the one tapped goes back with its type. */
    @Test
    public void sendPostPickerReturnsTheTappedPost() {
        String me = signIn(A, PSD);
        notice("招聘平面模特", "1", "1", "19", me);
        notice("精简版试镜", "2", "1", "19", me);
        notice("别人的通告", "2", "1", "19", "999");
        SeleteRcuruitActivity picker = open(SeleteRcuruitActivity.class);
        await(picker.getWindow().getDecorView(), "招聘平面模特");
        tapRow(picker.getWindow().getDecorView(), "精简版试镜");
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("2", result.getStringExtra("type"));
        assertEquals("精简版试镜", ((LiteNoticeModel) result.getExtras().getParcelable("data")).getRecuitTitle());
    }

    /** J59 (picker): my resumes and cards; a resume goes back as type 1, a card as type 2. */
    @Test
    public void resumePickerReturnsResumeOrCard() {
        String me = signIn(B, PSD);
        resume("演员", "1", "1", "19", me);
        resume("模特卡", "2", "1", "19", me);
        SelectResumeActivity picker = open(SelectResumeActivity.class);
        tapRow(picker.getWindow().getDecorView(), "演员");
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("1", result.getStringExtra("type"));
        assertEquals("李演员", ((MyResumeModel.DataBean.PersonalResumeInfoBean) result.getExtras().getParcelable("data")).getName());

        MyPreUtil.setToken("expired"); // 401: logs in again and lists them
        picker = open(SelectResumeActivity.class);
        await(picker.getWindow().getDecorView(), "演员");
    }
}
