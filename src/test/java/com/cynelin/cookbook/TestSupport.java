package com.cynelin.cookbook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.cynelin.stub.RecipeServer;
import java.net.BindException;
import java.util.concurrent.Callable;

/** Starts the recipe server's stand-in once and waits on the main looper. */
public final class TestSupport {
    private static RecipeServer server;

    private TestSupport() {
    }

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            try {
                server = RecipeServer.start(8765);
            } catch (BindException e) {
                // Another sandbox of this JVM (another graphics mode) already serves it.
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
