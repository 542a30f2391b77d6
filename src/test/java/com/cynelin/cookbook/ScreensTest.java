/*
 * Opens the Classify, Rank and Mine tabs, and the More, MoreRank, Detail and Setting screens,
 * checking what each lists and which intent each click starts. Every activity is opened through
 * open(), which records its controller so tearDown can settle pending requests and then finish and
 * destroy each screen. Expected titles come from the HOT and SEARCH arrays, and pick builds lists
 * from their indexes. Rows are read through row(), which lays the list out at a fixed size before
 * looking up a view holder. next() takes the intent an activity just started and checks its target
 * class, so extras can be checked without launching that screen.
 */
package com.cynelin.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.cynelin.cookbook.db.CacheManager;
import com.cynelin.cookbook.detail.DetailActivity;
import com.cynelin.cookbook.detail.model.CollectionItem;
import com.cynelin.cookbook.mine.MineFragment;
import com.cynelin.cookbook.more.MoreActivity;
import com.cynelin.cookbook.rank.MoreRankActivity;
import com.cynelin.net.http.BaseRequest;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sun.net.httpserver.HttpServer;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.solrovia.commonlib.widget.LoadingView;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Classify, Rank and Mine tabs and the screens they open, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** Titles of recipes 1001..1010 (hot rank, page 1) and 1041..1048 (search rank, page 5). */
    private static final String[] HOT = {"客家酿豆腐", "红烧肉", "麻婆豆腐", "羊肉泡馍", "梅菜扣肉", "腌笃鲜", "宫保鸡丁", "肉夹馍",
            "盐焗鸡", "小笼包"};
    /**
     * SEARCH index i is recipe 1041 + i. For example, the second row shown in the search rank is
     * SEARCH[2], which is recipe 1043, as the rank test asserts.
     */
    private static final String[] SEARCH = {"客家三杯鸡", "虾仁炒鸡蛋", "酸菜鱼", "葫芦头泡馍", "娘酒鸡蛋", "上海菜饭", "川味蒸鸡蛋",
            "西红柿炒鸡蛋"};
    /**
     * Filled in opening order; tearDown walks it in that same order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Lets every request still under way answer before its screen goes.
        TestSupport.settle();
        for (ActivityController<?> c : opened) {
            c.get().finish(); // as the user leaves it: the tab singletons keep no view state
            c.pause().stop().destroy();
        }
    }

    @Test
    public void classifyChecksOneCategoryAndItsChildOpensItsList() throws Exception {
        MainActivity main = tab(R.id.tab_classify);
        RecyclerView left = main.findViewById(R.id.recyclerview1);
        // The category list fills after its request answers, so the test waits for rows before
        // reading them.
        TestSupport.waitFor(() -> left.getAdapter().getItemCount() > 0);
        // The color of a checked row. Row 0 starts checked, and clicking row 1 must move the check
        // so that row 0 loses the color.
        int checked = main.getResources().getColor(R.color.color_fbce5b);
        assertEquals(Arrays.asList("场景", "菜系", "工艺"), texts(left, 0, 3, R.id.tv_name));
        assertEquals(checked, ((TextView) row(left, 0)).getCurrentTextColor());
        row(left, 1).performClick();
        assertEquals(checked, ((TextView) row(left, 1)).getCurrentTextColor());
        assertFalse(checked == ((TextView) row(left, 0)).getCurrentTextColor());
        ViewGroup grid = main.findViewById(R.id.grid_view);
        // lay gives the grid a real size so that its children are laid out before they are read.
        lay(grid);
        assertEquals(Arrays.asList("客家菜", "上海菜", "川菜", "西北菜"), texts(grid));
        // Child 2 is 川菜, the third of the four names for the category now checked; its cid and
        // name must ride on the intent to MoreActivity.
        grid.getChildAt(2).performClick();
        Intent intent = next(main, MoreActivity.class);
        assertEquals("0010001031", intent.getStringExtra("cid"));
        assertEquals("川菜", intent.getStringExtra("name"));
    }

    @Test
    public void moreListsTheCategoryToItsEndAndOpensARecipe() throws Exception {
        // This base intent has no name extra. It is reused at the end to check that the bar title
        // then falls back to R.string.more.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("cid", "0010001031");
        MoreActivity more = open(MoreActivity.class, new Intent(intent).putExtra("name", "川菜"));
        assertEquals("川菜", text(more, R.id.tv_bar_title));
        RecyclerView list = more.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(9, list.getAdapter().getItemCount()); // 10 on page 1, 1011 has no method
        // Lays the list out down to position 10 before asking for more; row throws if that
        // position has no bound holder.
        row(list, 10);
        // The first load-more goes to an unreachable port and must fail. The second, with the base
        // URL restored, must still load the next page.
        TestSupport.loadMoreAfterAFailure(list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 9);
        // The second page adds two rows, so the count goes from 9 to 11.
        assertEquals(11, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.ll_colloction).performClick();
        assertEquals("1003", next(more, DetailActivity.class).getStringExtra("menuId"));
        // Without a name extra, the title falls back to the plain More string.
        assertEquals(more.getString(R.string.more), text(open(MoreActivity.class, intent), R.id.tv_bar_title));
    }

    @Test
    public void rankShowsEverySecondItemAtMostFiveAndOpensMoreAndRecipes() throws Exception {
        MainActivity main = tab(R.id.tab_rank);
        ViewGroup hot = main.findViewById(R.id.ll_hot_rank);
        ViewGroup search = main.findViewById(R.id.ll_search_rank);
        TestSupport.waitFor(() -> hot.getChildCount() > 0 && search.getChildCount() > 0);
        // The test contract is that every second item shows: ten hot recipes give indexes 0, 2, 4,
        // 6 and 8, and eight search recipes give 0, 2, 4 and 6.
        assertEquals(pick(HOT, 0, 2, 4, 6, 8), texts(hot, R.id.tv_name));
        assertEquals(pick(SEARCH, 0, 2, 4, 6), texts(search, R.id.tv_name));
        assertEquals(main.getString(R.string.hot_rank), text(hot.getChildAt(0), R.id.tv_title));
        assertEquals(main.getString(R.string.search_rank), text(search.getChildAt(0), R.id.tv_title));
        // Only the first child of each section shows the title row; the later children hide
        // ll_title.
        assertEquals(View.GONE, hot.getChildAt(1).findViewById(R.id.ll_title).getVisibility());
        hot.getChildAt(0).findViewById(R.id.tv_more).performClick();
        assertEquals(main.getString(R.string.hot_rank), next(main, MoreRankActivity.class).getStringExtra("RANK_NAME"));
        search.getChildAt(0).findViewById(R.id.tv_more).performClick();
        assertEquals(main.getString(R.string.search_rank), next(main, MoreRankActivity.class).getStringExtra("RANK_NAME"));
        // Search child 1 is SEARCH[2], so by the indexing of that array it must open recipe 1043.
        search.getChildAt(1).findViewById(R.id.ll_rank).performClick();
        assertEquals("1043", next(main, DetailActivity.class).getStringExtra("menuId"));
    }

    @Test
    public void rankShowsAtMostFiveOfALongerList() throws Exception {
        // A rank of 12 recipes: every second one makes six, of which the first five show.
        StringBuilder items = new StringBuilder();
        // Builds twelve items with menuIds 0 to 11 and titles r0 to r11. Every second one gives
        // r0, r2, r4, r6, r8 and r10, six in all, and the cap of five drops r10.
        for (int i = 0; i < 12; i++) {
            items.append(i == 0 ? "" : ",").append("{\"menuId\":\"" + i + "\",\"recipe\":{\"title\":\"r" + i + "\"}}");
        }
        byte[] body = ("{\"code\":200,\"result\":{\"curPage\":1,\"total\":1,\"list\":[" + items + "]}}").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Every request the rank tab makes now gets this twelve-item body.
        BaseRequest.setBaseUrl("http://localhost:" + server.getAddress().getPort() + "/");
        try {
            // The tab is opened only after the base URL changes, so its first load reaches this
            // server.
            ViewGroup hot = tab(R.id.tab_rank).findViewById(R.id.ll_hot_rank);
            TestSupport.waitFor(() -> hot.getChildCount() > 0);
            assertEquals(Arrays.asList("r0", "r2", "r4", "r6", "r8"), texts(hot, R.id.tv_name));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void moreRankTabsEachFilterTheRankTheirOwnWay() throws Exception {
        int[] titles = {R.string.zhou_bang, R.string.yue_bang, R.string.all_bang};
        // Each tab keeps its own subset of the ten hot recipes: the first keeps seven, the second
        // six, and the third the odd indexes 1, 3, 5, 7 and 9.
        List<List<String>> expected = Arrays.asList(pick(HOT, 0, 2, 3, 5, 6, 8, 9), pick(HOT, 1, 2, 4, 5, 7, 8),
                pick(HOT, 1, 3, 5, 7, 9));
        MoreRankActivity rank = moreRank(R.string.hot_rank);
        assertEquals(rank.getString(R.string.hot_rank), text(rank, R.id.tv_bar_title));
        SmartTabLayout tabs = rank.findViewById(R.id.smart_tag_layout);
        for (int t = 0; t < 3; t++) {
            assertEquals(rank.getString(titles[t]), ((TextView) tabs.getTabAt(t)).getText().toString());
            // Clicking selects that tab's page; rankRows then waits for the page's loading view to
            // reach state 4 before reading rows.
            tabs.getTabAt(t).performClick();
            assertEquals(expected.get(t), rankRows(rank, t));
        }
        // Any other rank is the search rank (page 5).
        assertEquals(pick(SEARCH, 0, 2, 3, 5, 6), rankRows(moreRank(R.string.search_rank), 0));
    }

    @Test
    public void detailShowsTheRecipeRecordsItAndCollectsIt() throws Exception {
        // detail() returns as soon as the loading view leaves state 1, so the recipe is loaded or
        // has failed by now.
        DetailActivity detail = detail("1003");
        assertEquals("麻婆豆腐", text(detail, R.id.tv_detail_title));
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_detail_cover)).getDrawable());
        RecyclerView steps = detail.findViewById(R.id.recycler_view);
        // Three steps. The loop below checks that they are numbered 1., 2. and 3., and that only
        // the last one shows the summary and its title.
        assertEquals(3, steps.getAdapter().getItemCount());
        assertEquals("1.将麻婆豆腐的主料焯水，撇去浮沫。", text(row(steps, 0), R.id.tv_name));
        for (int i = 0; i < 3; i++) {
            assertTrue(text(row(steps, i), R.id.tv_name).startsWith(i + 1 + "."));
            int shown = i == 2 ? View.VISIBLE : View.GONE;
            assertEquals(shown, row(steps, i).findViewById(R.id.tv_sumary).getVisibility());
            assertEquals(shown, row(steps, i).findViewById(R.id.tv_sumary_title).getVisibility());
        }
        assertEquals("麻婆豆腐是一道经典的川菜，以炖的做法制成，适合下午茶享用。", text(row(steps, 2), R.id.tv_sumary));
        // Just opening a detail records its id in the cached HISTORY_LIST.
        assertEquals(Arrays.asList("1003"), ids("HISTORY_LIST"));
        View collect = detail.findViewById(R.id.iv_right);
        assertFalse(collect.isSelected());
        collect.performClick();
        assertTrue(collect.isSelected());
        assertEquals(Arrays.asList("1003"), ids("COLLECTION_LIST"));
    }

    @Test
    public void detailKeepsEachRecipeOnceNewestFirstTogglesCollectionAndFailsOnUnknownId() throws Exception {
        // History opened as 1003, 1001, 1003 must read [1003, 1001]: each id appears once, with
        // the newest first.
        detail("1003");
        detail("1001");
        View collect = detail("1003").findViewById(R.id.iv_right);
        assertEquals(Arrays.asList("1003", "1001"), ids("HISTORY_LIST"));
        // Two clicks collect and then uncollect, leaving COLLECTION_LIST empty. The third click
        // collects again, and a fresh detail for 1003 must start selected.
        collect.performClick();
        collect.performClick();
        assertFalse(collect.isSelected());
        assertEquals(Arrays.asList(), ids("COLLECTION_LIST"));
        collect.performClick();
        assertTrue(detail("1003").findViewById(R.id.iv_right).isSelected());
        View other = detail("1001").findViewById(R.id.iv_right);
        assertFalse(other.isSelected());
        other.performClick();
        // Collecting 1001 after 1003 puts it first, which gives [1001, 1003].
        assertEquals(Arrays.asList("1001", "1003"), ids("COLLECTION_LIST"));
        // An id the server does not know must leave the loading view in state 2 instead of timing
        // out.
        assertEquals(2, ((LoadingView) detail("9999").findViewById(R.id.loading_view)).getState());
    }

    @Test
    public void mineListsCollectionAndHistoryOpensThemAndTheSettings() throws Exception {
        MainActivity main = tab(R.id.tab_mine);
        View mine = MineFragment.getInstance().getView();
        SmartTabLayout tabs = mine.findViewById(R.id.xmly_tab);
        assertEquals(main.getString(R.string.my_collection), ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals(main.getString(R.string.history), ((TextView) tabs.getTabAt(1)).getText().toString());
        FragmentStatePagerItemAdapter pages = pages(mine);
        TestSupport.waitFor(() -> pages.getPage(1) != null && pages.getPage(1).getView() != null);
        // With nothing collected or viewed yet, the collection page must show state 5 and the
        // history page state 6.
        assertEquals(5, loading(pages.getPage(0)).getState());
        assertEquals(6, loading(pages.getPage(1)).getState());

        detail("1003").findViewById(R.id.iv_right).performClick();
        detail("1001");
        // opened.get(0) is the MainActivity that tab() opened first. Pausing and resuming it must
        // refresh the collection page to state 4.
        opened.get(0).pause().resume();
        assertEquals(4, loading(pages.getPage(0)).getState());
        row(list(pages.getPage(0)), 1).findViewById(R.id.ll_colloction).performClick();
        assertEquals("1003", next(main, DetailActivity.class).getStringExtra("menuId"));
        // History is [1001, 1003] with the newest first, which are HOT[0] and HOT[2]. Positions 1
        // and 2 hold them, because 0 is the header.
        assertEquals(pick(HOT, 0, 2), texts(list(pages.getPage(1)), 1, 3, R.id.tv_name));
        row(list(pages.getPage(1)), 1).findViewById(R.id.ll_colloction).performClick();
        assertEquals("1001", next(main, DetailActivity.class).getStringExtra("menuId"));

        mine.findViewById(R.id.iv_setting).performClick();
        // The intent from the settings click is launched for real, so that its title and back
        // button can be checked.
        SettingActivity setting = open(SettingActivity.class, next(main, SettingActivity.class));
        assertEquals(main.getString(R.string.setting), text(setting, R.id.tv_bar_title));
        setting.findViewById(R.id.iv_back).performClick();
        assertTrue(setting.isFinishing());
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * Opens a fresh MainActivity and clicks the tab without waiting; each caller waits for the
     * content it needs.
     */
    private MainActivity tab(int tabId) {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(tabId).performClick();
        return main;
    }

    private DetailActivity detail(String menuId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        DetailActivity detail = open(DetailActivity.class, intent.putExtra("menuId", menuId));
        // Any state other than 1 ends the wait, so an unknown id returns with the failure state
        // instead of timing out.
        TestSupport.waitFor(() -> ((LoadingView) detail.findViewById(R.id.loading_view)).getState() != 1);
        return detail;
    }

    private MoreRankActivity moreRank(int rankName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreRankActivity.class);
        return open(MoreRankActivity.class, intent.putExtra("RANK_NAME", RuntimeEnvironment.getApplication().getString(rankName)));
    }

    /** The row titles of the rank tab at position, once loaded. */
    private static List<String> rankRows(MoreRankActivity rank, int position) throws Exception {
        FragmentStatePagerItemAdapter pages = pages(rank.getWindow().getDecorView());
        TestSupport.waitFor(() -> pages.getPage(position) != null && pages.getPage(position).getView() != null
                && loading(pages.getPage(position)).getState() == 4);
        RecyclerView list = list(pages.getPage(position));
        return texts(list, 1, 1 + list.getAdapter().getItemCount(), R.id.tv_name);
    }

    /** The started activity's intent, checked to be for cls. */
    private static Intent next(Activity from, Class<?> cls) {
        // getNextStartedActivity takes the intent off the queue of started activities, so each
        // call sees the next one. If the queue is empty it returns null, and getComponent then
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static FragmentStatePagerItemAdapter pages(View root) {
        // Both the Mine tab and MoreRankActivity are read through this; the cast requires their
        // pager adapter to be a FragmentStatePagerItemAdapter.
        return (FragmentStatePagerItemAdapter) ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter();
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerview);
    }

    private static LoadingView loading(Fragment page) {
        return page.getView().findViewById(R.id.loading_view);
    }

    private static List<String> ids(String key) {
        List<String> ids = new ArrayList<>();
        List<CollectionItem> items = CacheManager.getInstance().getList(key, CollectionItem.class);
        // A null list from the cache counts as empty, which gives an empty id list.
        for (int i = 0; items != null && i < items.size(); i++) {
            ids.add(items.get(i).getMenuId());
        }
        return ids;
    }

    private static List<String> pick(String[] names, int... indexes) {
        List<String> out = new ArrayList<>();
        for (int i : indexes) {
            out.add(names[i]);
        }
        return out;
    }

    private static void lay(View view) {
        // The size is exactly 480 by 20000 px, tall enough that every row of the short lists
        // tested here is laid out in one pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
    }

    /** The laid-out view at adapter position (in an XRecyclerView, 0 is the pull header). */
    private static View row(RecyclerView list, int position) {
        // The list is laid out again on every call, so the holder reflects the adapter's current
        // data after clicks and loads.
        lay(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object in, int id) {
        // An Activity is searched through its decor view; anything else is cast to View, so it
        // must be one.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int from, int to, int id) {
        List<String> out = new ArrayList<>();
        for (int p = from; p < to; p++) {
            out.add(text(row(list, p), id));
        }
        return out;
    }

    private static List<String> texts(ViewGroup group, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(text(group.getChildAt(i), id));
        }
        return out;
    }

    private static List<String> texts(ViewGroup grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The grid's children are read as TextViews themselves, not through a child id.
            out.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return out;
    }
}
