/*
 * Polling helpers for tests whose results arrive from background threads. until() alternates
 * between running the main looper and checking a condition, and nextStarted() uses it to wait
 * until an activity of one class is started.
 */
package support;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Runs the paused main looper until a condition holds: network answers arrive on other threads. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        // The deadline is 20 s of wall-clock time from the call.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idles first, so a condition already met by queued tasks returns without any sleep.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // On interrupt the flag is restored and the wait ends even though the condition
                // never held, so the caller carries on as if it had.
                return;
            }
        }
    }

    /** Waits for the activity to start a screen of the given class, skipping others it started. */
    public static Intent nextStarted(Activity activity, Class<?> cls) {
        Intent[] started = new Intent[1];
        until(() -> {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Each poll removes one started intent from the queue; intents that don't match are
            // dropped, not kept for later.
            if (next != null && next.getComponent().getClassName().equals(cls.getName())) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }
}
