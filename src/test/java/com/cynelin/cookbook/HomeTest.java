/*
 * Drives MainActivity's Home tab and SearchActivity through Robolectric. What a list shows is
 * checked by binding its rows and reading the menu id that each row opens. Only one screen is
 * alive at a time: start closes the previous one, and the @After hook closes the last. The helpers
 * find views through HomeFragment's single instance and the tab pager's adapter, and they wait
 * with TestSupport.waitFor because every load is asynchronous. Tests point the request base URL at
 * an unreachable port to force failures, then set it back from the string resource.
 */
package com.cynelin.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import java.time.Duration;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.cynelin.cookbook.db.CacheManager;
import com.cynelin.cookbook.detail.DetailActivity;
import com.cynelin.cookbook.home.HomeFragment;
import com.cynelin.cookbook.more.MoreActivity;
import com.cynelin.cookbook.search.SearchActivity;
import com.cynelin.net.http.BaseRequest;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.solrovia.commonlib.widget.LoadingView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Home tab, its recommend feed and header, a category tab, and search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** Breakfast (the default feed), page 1, without 1011 and 1017, which have no method. */
    private static final String BREAKFAST_1 = "1001 1008 1014 1024 1027 1030 1033 1040";

    /**
     * The controller of the screen under test; null when none is open.
     */
    private ActivityController<? extends Activity> c;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** Lets requests under way answer, then closes the screen as a user leaving it does (finish:
     * the tab singletons keep no view state). */
    @After
    public void close() throws Exception {
        if (c != null) {
            TestSupport.settle();
            c.get().finish();
            // After finish, the lifecycle is walked down in order (pause, stop, destroy), as the
            // system does.
            c.pause().stop().destroy();
            c = null;
        }
    }

    private Activity start(Class<? extends Activity> screen) throws Exception {
        // Closing first lets one test open several screens in turn, each with a fresh controller.
        close();
        // setup runs create, start, resume and visible, so the screen is on show when this
        // returns.
        c = Robolectric.buildActivity(screen).setup();
        return c.get();
    }

    @Test
    public void homeTabsComeFromServerThenCacheAndSearchBarOpensSearch() throws Exception {
        // No server, no cache: Home shows the failed state.
        BaseRequest.setBaseUrl("http://localhost:1/");
        // Port 1 on localhost has no server, so the tab request fails and Home's loading view
        // reaches state 2.
        start(MainActivity.class);
        TestSupport.waitFor(() -> state(home()) == 2);

        // Server back: retry builds the tabs.
        BaseRequest.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        // A click on the loading view in state 2 is the retry.
        home().findViewById(R.id.loading_view).performClick();
        TestSupport.waitFor(() -> tabs().equals("推荐 场景 菜系 工艺"));
        home().findViewById(R.id.ll_search).performClick();
        // The search bar starts SearchActivity; next returns the intent it started.
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());

        // Next start, server unreachable: tabs from the cache; the feed fails, and retry (server
        // back) loads it.
        BaseRequest.setBaseUrl("http://localhost:1/");
        // The first run cached the tabs, so this start shows them at once even though the server
        // is unreachable.
        start(MainActivity.class);
        assertEquals("推荐 场景 菜系 工艺", tabs());
        View feed = page(0);
        TestSupport.waitFor(() -> state(feed) == 2);
        BaseRequest.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        feed.findViewById(R.id.loading_view).performClick();
        // State 4 means the loading view is hidden and the rows are showing.
        TestSupport.waitFor(() -> state(feed) == 4 && ids(list(feed)).equals(BREAKFAST_1));
    }

    @Test
    public void recommendFeedDropsRowsWithoutMethodPagesToTheEndAndRefreshes() throws Exception {
        start(MainActivity.class);
        RecyclerView list = list(feed());
        // Breakfast page 1 has 10 recipes; the two without a method are dropped, which leaves 8.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(BREAKFAST_1, ids(list));
        TestSupport.loadMoreAfterAFailure(list);
        // Page 2 adds the last two, 1043 and 1046, for 10 in all, and the footer then says there
        // is nothing more.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(BREAKFAST_1 + " 1043 1046", ids(list));
        assertEquals("没有更多了", footer(list));

        // Back at the top, a drag at x 50 from y 0 to y 900 pulls the list down and starts a
        // refresh.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN is 0, so only the down event starts at y 0; move and up are at 900, and
            // all three share time t.
            list.onTouchEvent(MotionEvent.obtain(t, t, a, 50, a == 0 ? 0 : 900, 0));
        }
        // The refresh reloads page 1 only, so the list is back to 8 rows.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(BREAKFAST_1, ids(list));
    }

    @Test
    public void headerShowsFiveImageBannersAndItsTabsAndShortcutsWork() throws Exception {
        start(MainActivity.class);
        View feed = feed();
        ViewPager banners = feed.findViewById(R.id.view_pager);
        // Waits for an adapter with pages and for laid-out children, because findViewWithTag needs
        // built pages.
        TestSupport.waitFor(() -> banners.getAdapter().getCount() > 0 && banners.getChildCount() > 0);
        // Page 1 of 0010001040 has 9 recipes with an image (1020 has none); the first five are kept.
        assertEquals(5000, banners.getCurrentItem());
        String shown = "";
        for (int i = 0; i < 5; i++) {
            banners.setCurrentItem(5000 + i, false);
            // Idling lets the pager lay out the new page before the loop looks it up.
            shadowOf(Looper.getMainLooper()).idle();
            shown += open(banners.findViewWithTag(i).findViewById(R.id.iv_banner)) + " ";
        }
        // The trailing space is there because the loop appends one after every id.
        assertEquals("1004 1008 1012 1016 1024 ", shown);

        int[] meals = {R.id.tv_lunch, R.id.tv_afternoon_tea, R.id.tv_dinner, R.id.tv_breakfast};
        for (int m = 0; m < 4; m++) {
            // The expected first id of the feed for each meal tab, in the same order as meals.
            String first = "1002 1003 1004 1001".split(" ")[m];
            feed.findViewById(meals[m]).performClick();
            TestSupport.waitFor(() -> ids(list(feed)).startsWith(first));
            for (int other : meals) {
                // The chosen meal tab is coloured color_fbce5b and every other tab color_333333.
                int colour = other == meals[m] ? R.color.color_fbce5b : R.color.color_333333;
                assertEquals(feed.getResources().getColor(colour),
                        ((TextView) feed.findViewById(other)).getCurrentTextColor());
            }
        }

        int[] cuisines = {R.id.kejiacai, R.id.shanghaicai, R.id.chuancai, R.id.xibeicai};
        // The category ids expected in the intents, paired by index with the shortcuts.
        String[] cids = {"0010001041", "0010001036", "0010001031", "0010001040"};
        for (int k = 0; k < 4; k++) {
            TextView shortcut = feed.findViewById(cuisines[k]);
            shortcut.performClick();
            Intent intent = next();
            assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(cids[k], intent.getStringExtra("cid"));
            // The intent carries the shortcut's own label as name.
            assertEquals(shortcut.getText().toString(), intent.getStringExtra("name"));
        }
    }

    @Test
    public void categoryTabListsOneChildCategoryAndLoadsMore() throws Exception {
        start(MainActivity.class);
        TestSupport.waitFor(() -> tabs().startsWith("推荐 场景"));
        // Tab 1 is the first category tab after the recommend feed.
        tabLayout().getTabAt(1).performClick();
        RecyclerView list = list(page(1));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The author field starts with the meal name followed by a comma, so row 0 tells which
        // child category this tab shows.
        String meal = author(list, 0).split(",")[0];
        assertTrue("早餐 午餐 下午茶 晚餐".contains(meal));
        scrollToEnd(list);
        // Each category has 12 recipes over two pages; breakfast loses the two without a method,
        // which leaves 10.
        int all = meal.equals("早餐") ? 10 : 12;
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == all);
        for (int i = 0; i < all; i++) {
            // Every row belongs to the same meal, so the tab lists only one child category.
            assertTrue(author(list, i).startsWith(meal + ","));
        }
        assertEquals("没有更多了", footer(list));
    }

    @Test
    public void categoryTabDropsRowsWithoutMethodAndStopsAtTheLastPage() throws Exception {
        // A cached menu whose only child is breakfast, the category with rows lacking a method.
        CacheManager.getInstance().saveList("CLASSIFY_LIST", JSON.parseArray(
                "[{categoryInfo:{ctgId:'0010001002',name:'按场景选菜谱'},childs:[{categoryInfo:{ctgId:'0010001014'}}]}]"));
        start(MainActivity.class);
        assertEquals("推荐 场景", tabs());
        tabLayout().getTabAt(1).performClick();
        RecyclerView list = list(page(1));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(BREAKFAST_1, ids(list));
        TestSupport.loadMoreAfterAFailure(list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Two pages make 10 rows, and the footer reports that nothing more will load.
        assertEquals("没有更多了", footer(list));
    }

    @Test
    public void searchListsRecipesWhoseNameHasTheWord() throws Exception {
        Activity activity = start(SearchActivity.class);
        ((TextView) activity.findViewById(R.id.et_search)).setText("鸡蛋");
        activity.findViewById(R.id.tv_search).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The five recipes whose names contain the word, the same count DataLayerTest checks.
        assertEquals("1013 1042 1045 1047 1048", ids(list));
    }

    private static View home() {
        // HomeFragment is a single shared instance, so this is the view of whichever screen
        // created it last; it is null while the fragment has no view.
        return HomeFragment.getInstance().getView();
    }

    private static SmartTabLayout tabLayout() {
        return home().findViewById(R.id.xmly_tab);
    }

    private static String tabs() {
        String s = "";
        // Stops at the first index with no tab, so the string lists every tab, separated by single
        // spaces.
        for (int i = 0; tabLayout().getTabAt(i) != null; i++) {
            s += (i > 0 ? " " : "") + ((TextView) tabLayout().getTabAt(i)).getText();
        }
        return s;
    }

    private static View page(int i) throws Exception {
        ViewPager pager = home().findViewById(R.id.viewpager);
        // The adapter and its page fragments appear only after loading, so this waits until page i
        // exists.
        TestSupport.waitFor(() -> pager.getAdapter() != null
                && ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(i) != null);
        return ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(i).getView();
    }

    private static View feed() throws Exception {
        // Once tab 0 exists, the tabs have been built and page 0 is the recommend feed.
        TestSupport.waitFor(() -> home() != null && tabLayout().getTabAt(0) != null);
        return page(0);
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerview);
    }

    private static int state(View v) {
        return ((LoadingView) v.findViewById(R.id.loading_view)).getState();
    }

    private static Intent next() {
        // Each call removes and returns the oldest started intent, so every screen started must be
        // taken here exactly once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Binds row i of the list's own adapter. */
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        // Uses view type 0 and a holder created outside the list, so binding leaves the list's own
        // rows and scroll position alone.
        RecyclerView.ViewHolder h = a.createViewHolder(list, 0);
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    private static String author(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.tv_author)).getText().toString();
    }

    /** Taps the view and returns the menu id of the recipe screen it opened. */
    private static String open(View v) {
        v.performClick();
        Intent intent = next();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // Fails the test if the tap opened anything other than the recipe screen.
        return intent.getStringExtra("menuId");
    }

    /** The menu ids that the rows open, in order. */
    private static String ids(RecyclerView list) {
        String s = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Child 0 of each row is the view that opens the recipe.
            s += (i > 0 ? " " : "") + open(((ViewGroup) row(list, i)).getChildAt(0));
        }
        return s;
    }

    private static void scrollToEnd(RecyclerView list) {
        // 100000 px is more than the list can scroll, so it lands at its end.
        list.scrollBy(0, 100000);
        // Reports the idle state by hand, so listeners that act when scrolling stops run at once.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private static String footer(RecyclerView list) {
        scrollToEnd(list);
        // Once the list is at its end, the footer is its last child; its text counts only while it
        // is visible.
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
        return footer.getVisibility() == View.VISIBLE ? footer.getText().toString() : "";
    }
}
