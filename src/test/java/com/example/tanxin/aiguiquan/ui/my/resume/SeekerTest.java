/*
 * Base for the job seeker tests. Before each test it signs in a fixed seeker account and keeps the
 * returned member id in me, which resume stores as memberId and the photo test expects in upload
 * paths. The helpers build activities with Robolectric, take the intents a screen started in order
 * through next and pickImages, and pass results back with returnResult. find matches exact text in
 * a view tree, and await and tapText also search the latest showing dialog. Taps and results idle
 * the main looper so posted work runs before the next step.
 */
package com.example.tanxin.aiguiquan.ui.my.resume;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.AppTest;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.NoticeApi;
import backend.TalentApi;

/** The job seeker's tests: signed in through the login screen, resumes in the stand-in, the screens' hands. */
public abstract class SeekerTest extends AppTest {
    /**
     * Member id of the seeker, set again before every test by signInSeeker.
     */
    protected String me;

    @Before
    public void signInSeeker() {
        me = signIn("13900001111", "secret1");
    }

    /** A resume ("1") or card ("2".."4") of mine as addResume / addCard store it; more = field, value pairs. */
    protected String resume(String releaseType, String title, Object... more) {
        // Stores every field the detail screen shows, with the signed-in account's phone and
        // memberId set to me, so the list treats the row as mine unless more overrides memberId.
        JsonObject r = Backend.obj("releaseType", releaseType, "resumeTitle", title, "name", "李小", "sex", 0,
                "birthday", 946684800000L, "provinceId", "20", "provinceName", "广东", "cityId", "2002", "cityName", "深圳",
                "areaId", "200201", "areaName", "南山区", "occClass", NoticeApi.occClass("1"), "fullTime", 2,
                "phoneNumber", "13900001111", "wechat", "wx1", "qq", "10001", "email", "a@b.example", "workExperience", "三年平面",
                "educExperience", "艺术学院", "introduction", "爱笑", "headPhoto", "http://images.example/h.jpg",
                "detailsImg", "http://images.example/1.jpg,http://images.example/2.jpg,http://images.example/3.jpg,"
                        + "http://images.example/4.jpg,http://images.example/5.jpg",
                "height", "170", "weight", "50", "measurements", "85-60-88", "shoeSize", "37",
                "getTop", "0", "browseNum", 0, "createDate", NoticeApi.now(), "memberId", me);
        // Reads more two at a time, and add replaces a default of the same name, e.g. ("memberId",
        // "999") replaces me; with three arguments the loop runs once (0 + 1 < 3, then 3 < 3
        // stops), so an odd last argument is ignored.
        for (int i = 0; i + 1 < more.length; i += 2) r.add((String) more[i], Backend.json(more[i + 1]));
        // Returns the resumeId that insert assigned, as a string, for intent extras and stored
        // lookups.
        return TalentApi.resumes().insert(r).get("resumeId").getAsString();
    }

    protected static JsonObject stored(String resumeId) {
        return TalentApi.resumes().get(resumeId);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The component is set here, so callers pass an intent carrying only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        // setup takes the activity through create, start, resume and visible, so its views exist
        // before the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the screen started last, started for real. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued and getNextStartedActivity then removes it, so two calls
        // to next need two starts.
        assertTrue("nothing started", waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // On a mismatch the message names the component that was actually started.
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of the screen that `child` is back to `parent` (as finishing it would). */
    protected static void returnResult(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        // receiveResult matches the child's starting intent to the parent's request and delivers
        // the child's result code and data, as finishing the child would.
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Answers the picker the screen opened last (PictureSelector or PhotoPicker) with image files. */
    protected static void pickImages(Activity from, List<String> paths) {
        assertTrue("no picker", waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        // The answer is RESULT_OK with the paths packed by PictureSelectorActivity.resultIntent;
        // idle then lets the screen handle it.
        assertTrue(asked.intent.getComponent().getClassName().equals(PictureSelectorActivity.class.getName()));
        shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelectorActivity.resultIntent(paths));
        idle();
    }

    /** n image files (JPEG, 60x80, each its own colour) made for a pick. */
    protected static ArrayList<String> images(int n) {
        ArrayList<String> paths = new ArrayList<>();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 0; i < n; i++) {
            // The index and nanoTime in the name keep the paths of one call, and of later calls,
            // apart.
            File f = new File(dir, "pick" + i + "_" + System.nanoTime() + ".jpg");
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
            // Every pixel of an image gets the same colour, scaled by i + 1, so the files of one
            // call differ.
            for (int x = 0; x < 60; x++) for (int y = 0; y < 80; y++) img.setRGB(x, y, 0x203040 * (i + 1));
            try {
                javax.imageio.ImageIO.write(img, "jpg", f);
            } catch (java.io.IOException e) {
                // A write failure is rethrown unchecked, so the helper needs no throws clause.
                throw new IllegalStateException(e);
            }
            paths.add(f.getPath());
        }
        return paths;
    }

    /** A private field of the screen (what it keeps from an upload that shows nowhere but in an image). */
    protected static Object field(Object target, String name) {
        try {
            // getDeclaredField looks only in the runtime class itself, so a field declared in a
            // superclass is not found and ends in IllegalStateException.
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void tap(View v) {
        // A missing view fails as an assertion rather than a NullPointerException; after the
        // click, idle runs the work the click posted.
        assertNotNull(v);
        v.performClick();
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The view showing exactly this text under root (then in the dialog shown last), waited for. */
    protected static View await(View root, String text) {
        // Each poll searches the screen and then the latest showing dialog; when both show the
        // text, the screen's view is returned.
        assertTrue("not shown: " + text, waitUntil(() -> find(root, text) != null || find(dialog(), text) != null));
        View v = find(root, text);
        return v != null ? v : find(dialog(), text);
    }

    /** Taps what shows this text (the clickable view around it) on the screen or in the last dialog. */
    protected static void tapText(Activity a, String text) {
        // From the matched text, climbs parents until a view with a click listener or the top of
        // the tree, so tapping a label clicks the row or button around it.
        View v = await(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    protected static void expectToast(String text) {
        // The failure message includes the latest toast to show what appeared instead.
        assertTrue("no toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
                waitUntil(() -> ShadowToast.showedToast(text)));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so text left in a closed dialog never matches.
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    protected static View find(View v, String text) {
        if (v == null) return null;
        // Only shown TextViews, including subclasses such as Button, with exactly equal text
        // match; the search is depth-first in child order and returns the first match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
