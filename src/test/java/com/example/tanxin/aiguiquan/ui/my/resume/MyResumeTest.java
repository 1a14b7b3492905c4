/*
 * Drives the seeker's resume list screen under Robolectric. Each test stores resumes through the
 * inherited resume helper, starts MyResumeActivity, then taps a row, a row button or a floating
 * button. It then checks which screen is started next and with what extras. The two private
 * helpers reach the view that carries the click: one climbs from a shown text view up to the row
 * the RecyclerView holds, the other waits until enough rows exist before tapping a button inside
 * one.
 */
package com.example.tanxin.aiguiquan.ui.my.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.RefreshActivity;
import com.example.tanxin.aiguiquan.ui.my.TopActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.AddResumeActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.CheckTemplateActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MyMokaDetailActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MyResumeActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MyResumeDetailsActivity;

import org.junit.Test;

/** My resumes and cards; delete / pin / refresh a resume. */
public class MyResumeTest extends SeekerTest {

    /**
     * Starts the list with an empty intent, so there is no "type" extra; compare
     * typeOneOpensTheTemplates, where type "1" sends the screen straight on to the templates.
     */
    private MyResumeActivity list() {
        return start(MyResumeActivity.class, new Intent());
    }

    /** Taps the row (the RecyclerView's child) that shows text. */
    private static void tapRow(Activity a, String text) {
        // Waits for the text, then walks up the parents to the direct child of the RecyclerView,
        // which is the row holding the click listener.
        View v = await(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        tap(v);
    }

    /** Taps the button (删除 / 置顶 / 刷新) of the row at position. */
    private static void tapRowButton(MyResumeActivity a, int position, int id) {
        // The list is a RecyclerView found inside the recycleView container, so the lookup goes
        // through both ids.
        RecyclerView rv = a.findViewById(R.id.recycleView).findViewById(R.id.libs1_easy_list);
        // Rows bind after loading, so the test waits until position is a valid child index; a
        // timed-out wait fails this assertion rather than a null pointer on the next line.
        assertTrue(waitUntil(() -> rv.getChildCount() > position));
        tap(rv.getChildAt(position).findViewById(id));
    }

    @Test
    public void listShowsMyResumesAndCardsAndOpensEach() {
        // A card (releaseType "2") with an empty title and an earlier createDate; the test expects
        // it as row index 1, after the newer resume.
        String card = resume("2", "", "createDate", "2020-01-01 00:00:00");
        String mine = resume("1", "平面模特求职简历");
        // Owned by memberId "999", not by me, so the list must leave it out, which the assertNull
        // below checks.
        resume("1", "别人的简历", "memberId", "999");
        MyResumeActivity list = list();
        tapRow(list, "平面模特求职简历");
        // next removes the intent it checks, so each later call to next sees only what the
        // following tap starts.
        assertEquals(mine, next(list, MyResumeDetailsActivity.class).getIntent().getStringExtra("id"));
        assertNull(find(list.getWindow().getDecorView(), "别人的简历"));
        RecyclerView rv = list.findViewById(R.id.recycleView).findViewById(R.id.libs1_easy_list);
        tap(rv.getChildAt(1));
        assertEquals(card, next(list, MyMokaDetailActivity.class).getIntent().getStringExtra("id"));
        // The two floating buttons start the add-resume screen and the template screen.
        tap(list, R.id.fab_resume);
        next(list, AddResumeActivity.class);
        tap(list, R.id.fab_moka);
        next(list, CheckTemplateActivity.class);
    }

    @Test
    public void typeOneOpensTheTemplates() {
        MyResumeActivity list = start(MyResumeActivity.class, new Intent().putExtra("type", "1"));
        next(list, CheckTemplateActivity.class);
    }

    @Test
    public void deleteAsksThenRemovesTheResume() {
        String id = resume("1", "平面模特求职简历");
        MyResumeActivity list = list();
        await(list.getWindow().getDecorView(), "平面模特求职简历");
        tapRowButton(list, 0, R.id.tv_delete);
        // Deleting first asks in a dialog; await also searches the last showing dialog when the
        // text is not under the decor view.
        await(list.getWindow().getDecorView(), "是否删除平面模特求职简历");
        tapText(list, "确定");
        expectToast("删除成功");
        // The resume must leave storage at once, and the screen only after the list reloads, which
        // is why the second check waits.
        assertNull(stored(id));
        assertTrue(waitUntil(() -> find(list.getWindow().getDecorView(), "平面模特求职简历") == null));
    }

    /** The row's 置顶 opens the pin packages for the resume (PayTest pays for a post). */
    @Test
    public void pinOpensThePackagesForTheResume() {
        String id = resume("1", "平面模特求职简历");
        MyResumeActivity list = list();
        await(list.getWindow().getDecorView(), "平面模特求职简历");
        tapRowButton(list, 0, R.id.tv_top);
        // getNextStartedActivity only reads the queued intent and does not build TopActivity, so
        // just its class and extras are checked.
        Intent top = shadowOf(list).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("resume", top.getStringExtra("tag"));
        assertEquals(id, top.getStringExtra("resume"));
    }

    /** A card row's 刷新 opens the refresh packages for the card. */
    @Test
    public void refreshOpensThePackagesForTheCard() {
        // A card with an empty title, so there is no text to await; tapRowButton's wait for the
        // row count covers the loading instead.
        String id = resume("2", "");
        MyResumeActivity list = list();
        tapRowButton(list, 0, R.id.tv_update);
        Intent refresh = shadowOf(list).getNextStartedActivity();
        assertEquals(RefreshActivity.class.getName(), refresh.getComponent().getClassName());
        assertEquals("resume", refresh.getStringExtra("tag"));
        assertEquals(id, refresh.getStringExtra("resume"));
    }
}
