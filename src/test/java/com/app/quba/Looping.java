package com.app.quba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the paused main looper until a condition holds, for replies that come from other threads. */
public final class Looping {

    /**
     * Idles before each check so work already posted runs first; fails after 10000 ms of
     * wall-clock time, not looper time.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // Real sleep, so replies from other threads can reach the looper.
            Thread.sleep(20);
        }
    }

    /** Lets the given time pass on the main looper, running what it posted. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
