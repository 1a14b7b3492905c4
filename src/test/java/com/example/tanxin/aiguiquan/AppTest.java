package com.example.tanxin.aiguiquan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the app's tests: the backend stand-in runs, emptied (and seeded) before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startBackend() {
        Backend.start();
        Backend.reset();
    }

    /** Runs the main Looper until the condition holds (true) or 10 s pass (false). */
    protected static boolean waitUntil(BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.nanoTime() > deadline) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
