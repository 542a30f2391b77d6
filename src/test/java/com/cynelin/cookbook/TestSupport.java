/*
 * Shares one recipe server across test classes and polls the main looper from test code.
 * startServer keeps the server in a static field, so every test after the first reuses it. waitFor
 * idles the looper and checks a condition in a loop. settle builds on waitFor by also watching
 * BaseRequest's request pool. loadMoreAfterAFailure calls settle before each change of the base
 * URL, so a request already in flight keeps the address it started with.
 */
package com.cynelin.cookbook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import com.cynelin.net.http.BaseRequest;
import com.cynelin.stub.RecipeServer;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import org.robolectric.RuntimeEnvironment;

/** Starts the recipe server's stand-in once and waits on the main looper. */
public final class TestSupport {
    private static RecipeServer server;

    private TestSupport() {
    }

    /**
     * The method is synchronized, so two callers cannot both see null and both bind port 8765.
     * After a BindException the field stays null, so the next call tries to bind again.
     */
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
        // The deadline is 10000 ms. Each round idles the looper before checking, so callbacks
        // posted by request threads have already run. The 20 ms sleep gives those threads time,
        // for up to about 500 rounds.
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

    /** Waits until no request is under way and the main looper is idle. */
    public static void settle() throws Exception {
        // Reads BaseRequest's private static EXECUTOR and casts it to ThreadPoolExecutor. Both
        // that name and that type must hold.
        Field field = BaseRequest.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(null);
        // Both conditions are needed, because a request thread that has just finished may still
        // have a callback waiting on the looper.
        waitFor(() -> requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Asks the list for more with the server unreachable, then again with the server back. */
    public static void loadMoreAfterAFailure(RecyclerView list) throws Exception {
        // Port 1 is unreachable, so the first load fails. The second uses the base URL from
        // resources.
        for (String url : new String[] {"http://localhost:1/", RuntimeEnvironment.getApplication().getString(R.string.base_url)}) {
            settle();
            BaseRequest.setBaseUrl(url);
            // Scrolling far past the end and then reporting an idle scroll state is what asks the
            // list to load more.
            list.scrollBy(0, 100000);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
