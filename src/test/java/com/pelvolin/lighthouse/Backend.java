/*
 * Test helper that starts the app's backend server in-process and waits for asynchronous replies.
 * start points the http layer at the server through the lighthouse.server property and resets its
 * data. await polls a condition while running the main looper.
 */
package com.pelvolin.lighthouse;

import static org.junit.Assert.fail;

import android.os.Looper;
import com.pelvolin.stubserver.BackendStandIn;
import com.pelvolin.stubserver.Store;
import java.util.function.BooleanSupplier;
import org.robolectric.Shadows;

/** Test helper: runs the backend stand-in (stubs/server) in-process and waits for async work. */
public final class Backend {

    private Backend() {
    }

    /** Starts the stand-in once (free port), sets its content back, points the app's http layer at it. */
    public static void start() {
        // The http layer learns startOnce's address only through this system property, so start
        // must run before the first request.
        System.setProperty("lighthouse.server", BackendStandIn.startOnce());
        Store.reset();
    }

    /** Idles the main looper until {@code done} holds; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before each check runs the callbacks already posted to the main looper, which
            // is where replies are delivered.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("backend reply not seen within 10 s");
            }
            try {
                // The short sleep lets the request threads make progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing the test.
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
