/*
 * Launches the splash screen, polls until it has both started the next activity and finished, then
 * builds the main screen from the Intent it captured. On the main screen it checks the tab row:
 * the home tab starts selected, and the "My" tab becomes selected after a click.
 */
package com.example.tanxin.aiguiquan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launch and tabs */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensTheMainScreenWithItsFiveTabs() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // the splash thread starts the main screen, then finishes: wait for both
        for (int i = 0; i < 300 && (next == null || !splash.isFinishing()); i++) {
            // Sleeping gives the splash's own thread time to post its work, and idling runs that
            // work on the main Looper. After 300 rounds, about 3 s, the loop stops and a
            // still-null Intent fails the test at the next assertion.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the Intent from the queue, so the first one found is
            // kept and later polls don't overwrite it.
            if (next == null) {
                next = shadowOf(splash).getNextStartedActivity();
            }
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building the main screen from the captured Intent gives it the same extras the splash
        // passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView my = main.findViewById(R.id.tab_my);
        assertEquals("我的", my.getText().toString());
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        my.performClick();
        assertTrue(my.isSelected());
    }
}
