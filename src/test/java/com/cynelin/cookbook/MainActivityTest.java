/*
 * Drives MainActivity under Robolectric through its bottom tabs, a rotation, and an exit made
 * while requests are still pending. Each test builds the activity with setup() and polls the main
 * looper through TestSupport.waitFor until the wanted fragment is visible. It then checks which
 * tab view is selected and which fragments are hidden or not yet added. Every test ends by
 * finishing the activity and running pause, stop and destroy, so no screen outlives its test. The
 * shared server must be running first, because the activity starts loading as soon as it is
 * created.
 */
package com.cynelin.cookbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import com.cynelin.cookbook.classify.ClassifyFragment;
import com.cynelin.cookbook.home.HomeFragment;
import com.cynelin.cookbook.mine.MineFragment;
import com.cynelin.cookbook.mine.RankFragment;
import com.cynelin.net.http.BaseRequest;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test, but TestSupport keeps its server in a static field, so only the
     * first successful call actually starts it.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Showing a fragment goes through the looper, so a plain assert right after setup could
        // run before the transaction; waitFor idles the looper until the fragment is visible.
        TestSupport.waitFor(() -> HomeFragment.getInstance().isVisible());
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        // The test requires that tabs be added only when first opened, so Classify must not be in
        // the activity yet.
        assertFalse(ClassifyFragment.getInstance().isAdded());

        activity.findViewById(R.id.tab_rank).performClick();
        TestSupport.waitFor(() -> RankFragment.getInstance().isVisible());
        // Leaving a tab hides its fragment instead of removing it, which is why isHidden is
        // checked here rather than isAdded.
        assertTrue(HomeFragment.getInstance().isHidden());
        assertTrue(activity.findViewById(R.id.tab_rank).isSelected());

        // Mine is clicked and left at once, without a wait; the loop below still requires it to
        // end up hidden once Classify shows.
        activity.findViewById(R.id.tab_mine).performClick();
        activity.findViewById(R.id.tab_classify).performClick();
        TestSupport.waitFor(() -> ClassifyFragment.getInstance().isVisible());
        Fragment[] others = {HomeFragment.getInstance(), RankFragment.getInstance(), MineFragment.getInstance()};
        for (Fragment other : others) {
            assertTrue(other.isHidden());
        }
        activity.finish();
        controller.pause().stop().destroy();
    }

    @Test
    public void keepsTabsWhenTurned() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> HomeFragment.getInstance().isVisible());
        // The current configuration is copied so that only the orientation differs from the one
        // already applied.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);

        // controller.get() is read again because the configuration change may have replaced the
        // activity instance.
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tab_mine).performClick();
        TestSupport.waitFor(() -> MineFragment.getInstance().isVisible());
        // After the turn, Home must still be hidden when Mine shows, so the tab state has to
        // survive the change.
        assertTrue(HomeFragment.getInstance().isHidden());
        activity.finish();
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingBeforeTheAnswersComeKeepsTheAppUp() throws Exception {
        // A server that answers the home categories and the ranks only once the screen is gone.
        CountDownLatch left = new CountDownLatch(1);
        // Every path gets the same reply: code 200 with one list entry whose recipe is empty.
        byte[] body = "{\"code\":200,\"result\":{\"curPage\":1,\"total\":1,\"list\":[{\"recipe\":{}}]}}".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // Each request blocks here until the latch opens after the activity is destroyed,
                // so every reply reaches a screen that is already gone.
                left.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Without its own executor the server handles exchanges on its dispatch thread, so one
        // waiting request would hold up all the others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // From here on, requests go to this server; the finally block restores the base URL from
        // resources so later tests reach the shared server again.
        BaseRequest.setBaseUrl("http://localhost:" + server.getAddress().getPort() + "/");
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.get().findViewById(R.id.tab_rank).performClick();
            controller.get().finish();
            controller.pause().stop().destroy();
            // Replies are released only after destroy. settle then waits until the request threads
            // are done and the main looper has run their callbacks. The test passes as long as
            // nothing throws along the way.
            left.countDown();
            TestSupport.settle();
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
            BaseRequest.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        }
    }
}
