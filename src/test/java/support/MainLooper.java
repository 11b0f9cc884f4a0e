/*
 * Polls a condition on the test thread, running Robolectric's queued main-looper tasks between
 * checks, until it holds or the deadline fails the test.
 */
package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while answers from the stand-in server are in flight. */
public final class MainLooper {
    private MainLooper() {
    }

    /** Idles the main looper until done holds, failing after 15 seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Pausing between rounds gives other threads time to finish their work and post
            // results for the next idle.
            Thread.sleep(10);
        }
    }
}
