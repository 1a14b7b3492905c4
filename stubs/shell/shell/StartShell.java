/*
 * Drives the app by hand from standard input, the way a person at a device would. It starts the
 * backend, launches the app's launcher activity under Robolectric and keeps its own stack of
 * Screen records, each holding an activity's controller, its caller and its request code. settle()
 * advances the main looper in 20 ms steps, drawing the top window and following activities as they
 * are started or finish, and passes results back to their callers. Each command finds a view by id
 * name, text or hint and then clicks, types, scrolls or presses back. print() writes the visible
 * window tree and any toasts not yet shown.
 */
package shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start shell: starts the backend stand-in, then the app from its
 * launcher under Robolectric, prints each screen as text and reads typed commands from standard
 * input. It is the person's hands and eyes and no more: it only looks at what is on the screen and
 * clicks, types and presses back. Started by start.sh through JUnitCore (not by surefire).
 */
@RunWith(RobolectricTestRunner.class)
public class StartShell {

    static final String HELP = "commands: tap <id|text>[#n]  long <id|text>[#n]  type <id> <text>  pick <n>  back\n"
            + "          tab <n|text>  scroll [id] [up]  wait <seconds>  sms <phone>  show  help  quit\n"
            + "(the app stands still while the shell waits for a line; `wait` lets time run)";

    /** An activity the shell runs, who started it and how. */
    static class Screen {
        ActivityController<? extends Activity> ctl;
        Activity act;
        Screen caller;
        Intent intent;
        int requestCode = -1;
        boolean resumed;
    }

    /** A request to something outside the app (gallery, camera, dialer...) waiting for an answer. */
    static class Outside {
        Screen caller;
        Intent intent;
    }

    final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    final List<Screen> stack = new ArrayList<>();
    final List<Outside> outside = new ArrayList<>();
    Application app;
    int toastsSeen;
    int pictures;

    @Test
    public void start() throws Exception {
        startBackend();
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(app, info.activityInfo.name);
        }
        run(launch);
    }

    static void startBackend() {
        backend.Backend.start();
    }

    void run(Intent launch) throws Exception {
        app = RuntimeEnvironment.getApplication();
        out.println(HELP);
        open(launch);
        print();
        Activity first = top().act;
        for (int i = 0; i < 30 && top() != null && top().act == first; i++) {
            settle(100); // the splash's second
        }
        if (top() == null || top().act != first) {
            print();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        out.print("> ");
        // The looper and the app's timers stand still while this blocks on readLine, unlike a
        // device, where time keeps passing between a person's actions.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit") || line.equals("exit")) {
                break;
            }
            if (!line.isEmpty()) {
                try {
                    if (command(line)) {
                        settle(500);
                        print();
                    }
                } catch (NumberFormatException e) {
                    out.println("(a number, please: " + HELP + ")");
                } catch (Throwable t) {
                    crash(t);
                }
                if (stack.isEmpty()) {
                    out.println("(the app has closed)");
                    break;
                }
            }
            out.print("> ");
        }
        out.println();
    }

    // ---------------------------------------------------------------- commands

    /** Runs one command; returns whether the screen should be printed again. */
    boolean command(String line) throws Exception {
        String cmd = line.split("\\s+", 2)[0];
        String arg = line.length() > cmd.length() ? line.substring(cmd.length()).trim() : "";
        switch (cmd) {
            case "tap":
            case "long": {
                View v = find(arg, false);
                if (v == null) {
                    return false;
                }
                out.println(cmd.equals("tap") ? click(v) : longClick(v));
                return true;
            }
            case "type": {
                String[] p = arg.split("\\s+", 2);
                View v = find(p[0], true);
                if (!(v instanceof EditText)) {
                    out.println(v == null ? "" : "(" + p[0] + " is not a text field)");
                    return false;
                }
                // The whole text arrives in one setText call, so a TextWatcher sees a single
                // change rather than the one change per key that typing on a keyboard produces.
                v.requestFocus();
                ((EditText) v).setText(p.length > 1 ? p[1] : "");
                ((EditText) v).setSelection(((EditText) v).length());
                return true;
            }
            case "pick":
                return pick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
            case "back":
                back();
                return true;
            case "tab":
                return tab(arg);
            case "scroll":
                return scroll(arg);
            case "wait":
                settle((long) (Double.parseDouble(arg.isEmpty() ? "1" : arg) * 1000));
                return true;
            case "sms": // the person's phone: the code the backend stand-in texted to this number
                try {
                    Object code = Class.forName("backend.AccountApi").getMethod("smsCode", String.class).invoke(null, arg);
                    out.println(code == null ? "(no SMS to " + arg + ")" : "SMS to " + arg + ": " + code);
                } catch (ReflectiveOperationException e) {
                    out.println("(the backend stand-in sends no SMS yet)");
                }
                return false;
            case "show":
                return true;
            case "help":
                out.println(HELP);
                return false;
            default:
                out.println("(unknown command; " + HELP + ")");
                return false;
        }
    }

    /** The view named by an id name or a visible text ("text#2" = the second match), topmost window first. */
    View find(String what, boolean fieldsOnly) {
        int nth = 1;
        int hash = what.lastIndexOf('#');
        if (hash > 0 && what.substring(hash + 1).matches("\\d+")) {
            nth = Integer.parseInt(what.substring(hash + 1));
            what = what.substring(0, hash);
        }
        List<View> all = all();
        List<View> hits = new ArrayList<>();
        for (int pass = 0; pass < 3 && hits.isEmpty(); pass++) {
            for (View v : all) {
                if (fieldsOnly && !(v instanceof EditText)) {
                    continue;
                }
                String id = idName(v);
                String text = text(v);
                boolean hit = pass == 0 ? what.equals(id)
                        : pass == 1 ? what.equals(text) || what.equals(hint(v))
                        : text != null && text.contains(what);
                if (hit) {
                    hits.add(v);
                }
            }
        }
        if (hits.size() < nth) {
            out.println("(nothing on the screen called \"" + what + "\"" + (nth > 1 ? " #" + nth : "") + ")");
            return null;
        }
        if (hits.size() > 1 && nth == 1) {
            out.println("(" + hits.size() + " match \"" + what + "\": took the first; say " + what + "#2 for the next)");
        }
        return hits.get(nth - 1);
    }

    /** Every visible view of the top activity's windows, topmost window first. */
    List<View> all() {
        List<View> all = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), all);
        }
        return all;
    }

    /** A click on the view or its nearest clickable parent (a list row's item click if none). */
    String click(View v) {
        if (v instanceof FloatingActionMenu) { // a floating menu opens through its own button, which has no id
            ViewGroup menu = (ViewGroup) v;
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (menu.getChildAt(i) instanceof FloatingActionButton && menu.getChildAt(i).getId() == View.NO_ID) {
                    v = menu.getChildAt(i);
                }
            }
        }
        for (View p = v; p != null; p = parent(p)) {
            if (p.isEnabled() && (p.isClickable() || p.hasOnClickListeners())) {
                // performClick is called directly, with no touch events, so OnTouchListener
                // callbacks and the pressed state that a real finger triggers never run here.
                p.performClick();
                return "(tapped " + describe(p) + ")";
            }
            View up = parent(p);
            if (up instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) up;
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return "(tapped row " + pos + ")";
            }
        }
        return "(" + describe(v) + " does not respond to a tap)";
    }

    String longClick(View v) {
        for (View p = v; p != null; p = parent(p)) {
            if (p.isEnabled() && p.isLongClickable()) {
                p.performLongClick();
                return "(long-pressed " + describe(p) + ")";
            }
            View up = parent(p);
            if (up instanceof AdapterView && ((AdapterView<?>) up).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) up;
                int pos = list.getPositionForView(p);
                // The row's long-click listener is invoked directly, without the touch sequence
                // that leads to it on a device.
                list.getOnItemLongClickListener().onItemLongClick(list, p, pos, list.getItemIdAtPosition(pos));
                return "(long-pressed row " + pos + ")";
            }
        }
        return "(" + describe(v) + " does not respond to a long press)";
    }

    /** Back: closes the topmost dialog or popup, else answers a waiting outside request "cancelled", else the activity's back. */
    void back() {
        List<View> roots = windows();
        if (roots.size() > 1) {
            Object owner = windowOwner(roots.get(roots.size() - 1));
            if (owner instanceof Dialog) {
                ((Dialog) owner).onBackPressed();
                return;
            }
            if (owner instanceof PopupWindow) {
                ((PopupWindow) owner).dismiss();
                // Any popup is dismissed, whatever its focusable setting, whereas on Android the
                // back key reaches only a focusable popup window.
                return;
            }
        }
        if (!outside.isEmpty()) {
            Outside o = outside.remove(outside.size() - 1);
            answer(o, Activity.RESULT_CANCELED, null);
            return;
        }
        // Activity.onBackPressed is called directly rather than sending KEYCODE_BACK, so overrides
        // of onKeyDown or dispatchKeyEvent are skipped.
        top().act.onBackPressed();
    }

    /** The main screen's bottom tabs: the views whose id starts with tab_, else a RadioGroup's buttons. */
    boolean tab(String arg) {
        List<View> all = new ArrayList<>();
        collect(content(top().act), all);
        List<View> tabs = new ArrayList<>();
        for (View v : all) {
            String id = idName(v);
            if (id != null && id.startsWith("tab_") && (v.isClickable() || v.hasOnClickListeners())) {
                tabs.add(v);
            }
        }
        for (View v : all) {
            if (tabs.isEmpty() && v instanceof RadioButton && v.getParent() instanceof RadioGroup) {
                tabs.add(v);
            }
        }
        if (tabs.isEmpty()) {
            out.println("(this screen has no tabs)");
            return false;
        }
        View pick = null;
        if (arg.matches("\\d+")) {
            int n = Integer.parseInt(arg);
            pick = n >= 1 && n <= tabs.size() ? tabs.get(n - 1) : null;
        } else {
            for (View v : tabs) {
                String t = text(v);
                pick = pick == null && (arg.equals(idName(v)) || (t != null && t.contains(arg))) ? v : pick;
            }
        }
        if (pick == null) {
            out.println("(no tab \"" + arg + "\": " + tabs.size() + " tabs)");
            return false;
        }
        out.println(click(pick));
        return true;
    }

    /** Scrolls a list or scroll view by one screen: the named one, else the first scrollable one. */
    boolean scroll(String arg) {
        boolean up = arg.endsWith("up");
        String name = up ? arg.substring(0, arg.length() - 2).trim() : arg;
        if (up) {
            // a list already at its top inside a pull-to-refresh layout: the person pulls it down
            for (View v : all()) {
                if (!(v instanceof android.support.v4.widget.SwipeRefreshLayout) || !v.isEnabled()) continue;
                View list = ReflectionHelpers.getField(v, "mTarget"); // the pulled list, not the spinner
                if (list == null || list.canScrollVertically(-1) || !(name.isEmpty() || name.equals(idName(list))
                        || (parent(v) != null && name.equals(idName(parent(v)))))) continue;
                Object l = ReflectionHelpers.getField(v, "mListener");
                if (l == null) continue;
                ((android.support.v4.widget.SwipeRefreshLayout) v).setRefreshing(true);
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) l).onRefresh();
                out.println("(pulled " + describe(list) + " down to refresh)");
                return true;
            }
        }
        for (View v : all()) {
            boolean scrollable = v.canScrollVertically(1) || v.canScrollVertically(-1);
            if ((name.isEmpty() ? scrollable : name.equals(idName(v)))) {
                int dy = (up ? -1 : 1) * Math.max(v.getHeight() * 3 / 4, 100);
                if (v instanceof RecyclerView) {
                    ((RecyclerView) v).scrollBy(0, dy);
                } else if (v instanceof android.widget.AbsListView) {
                    ((android.widget.AbsListView) v).scrollListBy(dy);
                } else {
                    v.scrollBy(0, dy);
                }
                out.println("(scrolled " + describe(v) + (up ? " up)" : " down)"));
                return true;
            }
        }
        out.println("(nothing to scroll" + (name.isEmpty() ? "" : " called " + name) + ")");
        return false;
    }

    /**
     * Answers a waiting picture picker with n image files made here (solid PNG/JPEG): on the picker
     * screen of the stand-ins (com.luck.picture.lib.PictureSelectorActivity) as the person would, by
     * typing their paths into its path field and tapping 确定; a request to a gallery outside the app
     * gets them as the result (data = the first file, extra "paths" = all).
     */
    boolean pick(int n) throws Exception {
        View field = null;
        for (View v : all()) {
            field = "libs2_pick_path".equals(idName(v)) ? v : field;
        }
        if (field == null && outside.isEmpty()) {
            out.println("(no picker is waiting)");
            return false;
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "start-shell-pictures");
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String type = pictures % 2 == 0 ? "png" : "jpg";
            File f = new File(dir, "picture" + ++pictures + "." + type);
            BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB(pictures * 0.13f, 0.6f, 0.9f)));
            g.fillRect(0, 0, 120, 90);
            g.dispose();
            ImageIO.write(image, type, f);
            paths.add(f.getAbsolutePath());
        }
        out.println("(made " + paths + ")");
        if (field != null) {
            ((EditText) field).setText(String.join(",", paths));
            View ok = find("libs2_pick_ok", false);
            out.println(ok == null ? "" : click(ok));
        } else {
            Intent data = new Intent().setData(Uri.fromFile(new File(paths.get(0)))).putStringArrayListExtra("paths", paths);
            answer(outside.remove(outside.size() - 1), Activity.RESULT_OK, data);
        }
        return true;
    }

    // ---------------------------------------------------------------- activities

    Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Lets the main looper and real time run for ms milliseconds, following activities as they come and go. */
    void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                draw();
                follow();
            } catch (Throwable t) {
                crash(t);
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    /**
     * Draws the top screen, as a device does each frame: what runs only while drawing (a ViewPager's
     * page scroll after a tab tap, Scroller-driven scrolls) goes on.
     */
    void draw() {
        Screen top = top();
        if (top == null || top.act.getWindow() == null) return;
        View root = top.act.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        }
        root.draw(new android.graphics.Canvas(frame));
    }

    private android.graphics.Bitmap frame;

    void follow() {
        for (boolean changed = true; changed; ) {
            changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                if (stack.get(i).act.isFinishing() || stack.get(i).act.isDestroyed()) {
                    close(stack.get(i));
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void open(Intent intent) {
        Screen caller = top();
        Map<Intent.FilterComparison, Object> codes = ReflectionHelpers.getField(
                Shadow.extract(ShadowInstrumentation.getInstrumentation()), "intentRequestCodeMap");
        Object tr = codes.get(new Intent.FilterComparison(intent));
        int requestCode = tr == null ? -1 : (Integer) ReflectionHelpers.getField(tr, "requestCode");
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            Outside o = new Outside();
            o.caller = caller;
            o.intent = intent;
            if (requestCode >= 0 && caller != null) {
                outside.add(o);
            } else {
                out.println("(the app opened something outside it: " + describe(intent) + ")");
            }
            return;
        }
        int flags = intent.getFlags();
        // CLEAR_TASK is honoured here on its own, whereas Android applies it only together with
        // FLAG_ACTIVITY_NEW_TASK.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : stack) {
                s.act.finish();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).act.getClass() == cls) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        close(stack.get(j));
                    }
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        top().ctl.newIntent(intent);
                        return;
                    }
                    top().act.finish();
                    break;
                }
            }
        }
        if (caller != null && caller.resumed) {
            caller.ctl.pause();
            caller.resumed = false;
        }
        Screen s = new Screen();
        s.caller = caller;
        s.intent = intent;
        s.requestCode = requestCode;
        s.ctl = Robolectric.buildActivity(cls, intent);
        s.act = s.ctl.get();
        stack.add(s);
        s.ctl.setup();
        s.resumed = true;
        if (caller != null && !caller.act.isFinishing()) {
            caller.ctl.stop();
        }
    }

    @SuppressWarnings("unchecked")
    Class<? extends Activity> activityClass(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            cn = info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)
                    ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            return cn == null ? null : (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    void close(Screen s) {
        boolean wasTop = s == top();
        if (s.resumed) {
            s.ctl.pause();
            s.resumed = false;
        }
        stack.remove(s);
        if (s.requestCode >= 0 && s.caller != null && stack.contains(s.caller)) {
            shadowOf(s.caller.act).receiveResult(s.intent, shadowOf(s.act).getResultCode(), shadowOf(s.act).getResultIntent());
        }
        if (wasTop && top() != null && !top().act.isFinishing()) {
            top().ctl.restart().resume().topActivityResumed(true);
            top().resumed = true;
        }
        if (!s.act.isDestroyed()) {
            s.ctl.stop().destroy();
        }
    }

    void answer(Outside o, int resultCode, Intent data) {
        if (stack.contains(o.caller)) {
            shadowOf(o.caller.act).receiveResult(o.intent, resultCode, data);
        }
    }

    void crash(Throwable t) {
        while (t.getCause() != null && t.getCause() != t && t.getMessage() != null && t.getMessage().contains(t.getCause().toString())) {
            t = t.getCause();
        }
        out.println("!! the app threw " + t);
        StackTraceElement[] st = t.getStackTrace();
        for (int i = 0; i < Math.min(8, st.length); i++) {
            out.println("!!   at " + st[i]);
        }
    }

    // ---------------------------------------------------------------- what is on the screen

    /** The windows of the top activity, bottom first: its own, then its dialogs and popups. */
    List<View> windows() {
        List<View> result = new ArrayList<>();
        if (top() == null) {
            return result;
        }
        Activity act = top().act;
        View decor = act.getWindow().getDecorView();
        result.add(decor);
        List<View> roots = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(roots)) {
            if (root == decor || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            Object owner = windowOwner(root);
            if (owner instanceof Activity) {
                continue;
            }
            Context c = owner instanceof Dialog ? ((Dialog) owner).getContext() : root.getContext();
            Activity a = activityOf(c);
            if (a == null || a == act) {
                result.add(root);
            }
        }
        return result;
    }

    /** The Activity, Dialog or PopupWindow that a window's root view belongs to. */
    static Object windowOwner(View root) {
        if (root.getClass().getName().endsWith("PopupDecorView")) {
            return ReflectionHelpers.getField(root, "this$0");
        }
        try {
            Window w = ReflectionHelpers.getField(root, "mWindow");
            Object cb = w.getCallback();
            while (cb instanceof android.support.v7.view.WindowCallbackWrapper) {
                cb = ReflectionHelpers.getField(cb, "mWrapped");
            }
            return cb;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    static View content(Activity a) {
        View c = a.findViewById(android.R.id.content);
        return c != null ? c : a.getWindow().getDecorView();
    }

    /** Visible views in tree order, off-screen pages of a ViewPager left out. */
    static void collect(View v, List<View> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!offPage(g, g.getChildAt(i))) {
                    collect(g.getChildAt(i), into);
                }
            }
        }
    }

    static boolean offPage(ViewGroup g, View child) {
        return g.getClass().getName().endsWith("ViewPager") && g.getWidth() > 0
                && (child.getRight() <= g.getScrollX() || child.getLeft() >= g.getScrollX() + g.getWidth());
    }

    static View parent(View v) {
        return v.getParent() instanceof View ? (View) v.getParent() : null;
    }

    static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String text(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t == null || t.length() == 0 ? null : t.toString();
        }
        CharSequence d = v.getContentDescription();
        return d == null || d.length() == 0 ? null : d.toString();
    }

    static String hint(View v) {
        CharSequence h = v instanceof TextView ? ((TextView) v).getHint() : null;
        return h == null || h.length() == 0 ? null : h.toString();
    }

    static boolean tappable(View v) {
        if (v instanceof AdapterView) {
            return false; // its rows are
        }
        if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null) {
            return true;
        }
        return v instanceof FloatingActionMenu || !(v instanceof EditText) && (v.isClickable() || v.hasOnClickListeners() || v.isLongClickable());
    }

    static boolean isList(View v) {
        return v instanceof RecyclerView || v instanceof AdapterView;
    }

    /** One line for a view: [id] Class "text" hint="..." (checked) * ; * = responds to a tap. */
    static String describe(View v) {
        StringBuilder b = new StringBuilder();
        String id = idName(v);
        if (id != null) {
            b.append('[').append(id).append("] ");
        }
        String cls = v.getClass().getSimpleName().replaceFirst("^AppCompat", "");
        if (!cls.equals("TextView") || id == null && text(v) == null) {
            b.append(cls).append(' ');
        }
        if (v instanceof Checkable) {
            b.append(((Checkable) v).isChecked() ? "(checked) " : "(not checked) ");
        }
        String t = text(v);
        if (t != null || v instanceof EditText) {
            b.append('"').append(clip(t == null ? "" : t)).append("\" ");
        }
        if (hint(v) != null && (v instanceof EditText || t == null)) {
            b.append("hint=\"").append(clip(hint(v))).append("\" ");
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            b.append('(').append(((RecyclerView) v).getAdapter().getItemCount()).append(" rows) ");
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            b.append('(').append(((AdapterView<?>) v).getAdapter().getCount()).append(" rows) ");
        }
        if (v.isSelected()) {
            b.append("(selected) ");
        }
        if (!v.isEnabled()) {
            b.append("(disabled) ");
        }
        if (tappable(v)) {
            b.append('*');
        }
        return b.toString().trim();
    }

    static String describe(Intent i) {
        StringBuilder b = new StringBuilder(i.getAction() == null ? "intent" : i.getAction());
        if (i.getType() != null) {
            b.append(" type=").append(i.getType());
        }
        if (i.getData() != null) {
            b.append(" data=").append(i.getData());
        }
        if (i.getComponent() != null) {
            b.append(" to ").append(i.getComponent().getClassName());
        }
        return b.toString();
    }

    static String clip(String s) {
        s = s.replace("\n", "\\n");
        return s.length() > 160 ? s.substring(0, 160) + "..." : s;
    }

    void print() {
        out.println();
        if (top() == null) {
            out.println("== (no activity) ==");
            return;
        }
        String name = top().act.getClass().getName().replace(app.getPackageName() + ".", "");
        out.println("== " + name + " ==");
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) {
                Object owner = windowOwner(roots.get(i));
                out.println("-- " + (owner == null ? "window" : owner.getClass().getSimpleName()) + " --");
            }
            tree(i == 0 ? content(top().act) : roots.get(i), 1);
        }
        for (Outside o : outside) {
            out.println("-- outside the app, waiting for an answer (pick <n> / back): " + describe(o.intent) + " --");
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
            if (text == null && t.getView() != null) {
                List<View> vs = new ArrayList<>();
                collect(t.getView(), vs);
                StringBuilder b = new StringBuilder();
                for (View v : vs) {
                    b.append(text(v) == null || !(v instanceof TextView) ? "" : text(v) + " ");
                }
                text = b.toString().trim();
            }
            out.println("toast: " + text);
        }
    }

    void tree(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean group = v instanceof ViewGroup;
        boolean plain = v.getClass() == View.class || v instanceof android.widget.Space;
        boolean shown = isList(v) || tappable(v) || !group && !plain && (idName(v) != null || text(v) != null || hint(v) != null);
        View up = parent(v);
        String row = "";
        if (up instanceof RecyclerView) {
            row = "row " + ((RecyclerView) up).getChildAdapterPosition(v) + ": ";
            shown = true;
        } else if (up instanceof AdapterView) {
            row = "row " + ((AdapterView<?>) up).getPositionForView(v) + ": ";
            shown = true;
        }
        if (shown) {
            StringBuilder pad = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                pad.append("  ");
            }
            out.println(pad + row + (row.isEmpty() || tappable(v) || idName(v) != null || !group ? describe(v) : ""));
        }
        if (group) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!offPage(g, g.getChildAt(i))) {
                    tree(g.getChildAt(i), depth + (shown ? 1 : 0));
                }
            }
        }
    }
}
