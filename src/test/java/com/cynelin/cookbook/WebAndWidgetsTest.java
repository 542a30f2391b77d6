/*
 * Covers the web page bridge, the file provider, two custom widgets drawn into bitmaps, the
 * pull-to-refresh header, and the ad slots in the recipe adapters. Activities are built through
 * start(), which records each controller so tearDown can pause, stop and destroy them. Widgets are
 * drawn by draw(), which measures and lays a view out at an exact size and renders it into an ARGB
 * bitmap. That lets the native-graphics test check real pixels. Only the adapter test starts the
 * server, because it loads a recipe in DetailActivity.
 */
package com.cynelin.cookbook;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.cynelin.cookbook.detail.DetailActivity;
import com.cynelin.cookbook.home.adapter.HomeAdapter;
import com.cynelin.cookbook.home.model.Recipe;
import com.cynelin.cookbook.home.model.RecipeItem;
import com.cynelin.cookbook.provider.CustomProvider;
import com.cynelin.cookbook.web.WebViewFragment;
import com.jcodecraeer.xrecyclerview.CustomRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solrovia.commonlib.webview.WebViewActivity;
import com.solrovia.commonlib.webview.WebViewHelper;
import com.solrovia.commonlib.webview.bookstore.BookstoreJsObject;
import com.solrovia.commonlib.widget.ReadTextView;
import com.solrovia.commonlib.widget.RoundImageViewByXfermode;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WebAndWidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        controllers.forEach(c -> c.pause().stop().destroy());
    }

    @Test
    public void webPageBridgeOpensAndClosesWebViewActivity() {
        FragmentActivity host = start(FragmentActivity.class, null);
        // The fragment reads TAB_NAME and URL from its arguments. commitNow adds it synchronously,
        // so getView is already set on the next line.
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("TAB_NAME", "tab");
        args.putString("URL", "http://localhost/a.html");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.getView().findViewById(R.id.webview);
        assertEquals("http://localhost/a.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(fragment.getView().findViewById(R.id.swipeRefreshLayout).isEnabled());

        ((BookstoreJsObject) shadowOf(web).getJavascriptInterface(WebViewHelper.JS_NAME)).startWebView("http://localhost/b.html");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("SHOW_MODEL", 0));
        WebViewActivity page = start(WebViewActivity.class, intent);
        WebView pageWeb = page.findViewById(R.id.webview);
        assertEquals("http://localhost/b.html", shadowOf(pageWeb).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.title_bar).getVisibility());
        assertFalse(page.findViewById(R.id.swipeRefreshLayout).isEnabled());
        ((BookstoreJsObject) shadowOf(pageWeb).getJavascriptInterface(WebViewHelper.JS_NAME)).closeWebView();
        assertTrue(page.isFinishing());
    }

    @Test
    public void providerHandsOutContentUrisForAppFiles() throws Exception {
        String authority = "com.cynelin.cookbook.fileprovider";
        assertEquals(CustomProvider.class.getName(), context.getPackageManager().resolveContentProvider(authority, 0).name);
        File file = new File(context.getFilesDir(), "note.txt");
        Files.write(file.toPath(), "hello".getBytes());
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        assertEquals("content://" + authority + "/files/note.txt", uri.toString());
        // Left open: closing it needs java.io opened to Robolectric, which the build doesn't do.
        InputStream in = context.getContentResolver().openInputStream(uri);
        assertEquals("hello", new String(in.readAllBytes()));
    }

    /**
     * The bitmap takes the measured size, not the requested one. A view may measure itself
     * differently, as the circle does.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap out = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private RoundImageViewByXfermode roundImage(String type) {
        // Builds the view from attributes: type is circle or round, with a 20 px corner radius. It
        // shows a solid red 50 by 50 bitmap.
        RoundImageViewByXfermode view = new RoundImageViewByXfermode(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.type, type).addAttribute(R.attr.borderRadius, "20px").build());
        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setImageBitmap(red);
        return view;
    }

    // Its own sandbox, with its own TestSupport: it must not start the server.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void widgetsCutImagesAndCountLines() {
        // Asked for 100 by 60, the circle measures itself as a 60 by 60 square. The corner pixel
        // must be fully transparent and the center red.
        Bitmap circle = draw(roundImage("circle"), 100, 60);
        assertEquals(60, circle.getWidth());
        assertEquals(60, circle.getHeight());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(30, 30));
        RoundImageViewByXfermode view = roundImage("round");
        // The round type keeps the full 100 px width. Pixel (4, 4) lies inside the 20 px corner
        // curve and must be clear, while (2, 30) on the left edge must be red.
        Bitmap round = draw(view, 100, 60);
        assertEquals(100, round.getWidth());
        assertEquals(0, Color.alpha(round.getPixel(4, 4)));
        assertEquals(Color.RED, round.getPixel(2, 30));
        // Resized while the image keeps its scale (1 at both sizes), it is cut anew to the new size.
        draw(view, 50, 30);
        // At 50 by 30, the mask ends at y 30. Pixel (25, 35) is red only if the mask was rebuilt
        // for the new height of 40.
        assertEquals(Color.RED, draw(view, 50, 40).getPixel(25, 35));

        ReadTextView text = new ReadTextView(context, null);
        text.setText(String.join("\n", Collections.nCopies(30, "line")));
        text.setPadding(0, 20, 0, 20);
        // The height is 40 px of padding plus 21/2 line heights, multiplied before the integer
        // divide; getLineNum must then report 9.
        draw(text, 200, 40 + text.getLineHeight() * 21 / 2);
        assertEquals(9, text.getLineNum());
    }

    private static void touch(View list, int action, float y) {
        // Down time and event time are both 0 and x stays at 10, so only the action and the y
        // position differ between calls.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void refreshHeaderFollowsThePull() {
        FragmentActivity activity = start(FragmentActivity.class, null);
        XRecyclerView list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public int getItemCount() {
                return 30;
            }

            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(activity)) {};
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }
        });
        // calls[0] counts refreshes and calls[1] counts load-mores. An array lets the anonymous
        // listener update them.
        int[] calls = new int[2];
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
                calls[0]++;
            }

            public void onLoadMore() {
                calls[1]++;
            }
        });
        activity.setContentView(list);
        shadowOf(getMainLooper()).idle();
        // The XRecyclerView puts its refresh header at child 0 once it is laid out.
        CustomRefreshHeader header = (CustomRefreshHeader) list.getChildAt(0);
        int h = header.mMeasuredHeight;
        touch(list, ACTION_DOWN, 100);
        // Each pull is three times the header growth the test expects. Just under half the header
        // height must stay in state 0, and just over half must reach state 1.
        touch(list, ACTION_MOVE, 100 + 3 * (h / 2 - 5));
        assertEquals(0, header.getState());
        touch(list, ACTION_MOVE, 100 + 3 * (h / 2 + 5));
        assertEquals(1, header.getState());
        touch(list, ACTION_MOVE, 100 + 3 * (h + 10));
        // Pulling past the full height and releasing must enter state 2 and call onRefresh exactly
        // once.
        touch(list, ACTION_UP, 100 + 3 * (h + 10));
        assertEquals(2, header.getState());
        assertEquals(1, calls[0]);
        // refreshComplete moves to state 3. After a second on the looper, the header must be back
        // to state 0 with no visible height.
        list.refreshComplete();
        assertEquals(3, header.getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, header.getState());
        assertEquals(0, header.getVisibleHeight());

        // Position 31 is past the 30 rows, at the footer. Idling runs the layout so that the idle
        // scroll state then asks for more, exactly once.
        list.scrollToPosition(31);
        shadowOf(getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, calls[1]);
        list.loadMoreComplete();
        // With noMore set, a second idle scroll must not call onLoadMore again, so the count stays
        // 1.
        list.setNoMore(true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, calls[1]);
    }

    @Test
    public void adaptersShowRowsWithoutAds() throws Exception {
        // Needed because DetailActivity below loads recipe 1001 from the server.
        TestSupport.startServer();
        HomeAdapter home = new HomeAdapter(context);
        List<RecipeItem> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            RecipeItem item = new RecipeItem();
            item.setRecipe(new Recipe());
            item.getRecipe().setTitle("r" + i);
            items.add(item);
        }
        home.replaceItems(items);
        home.loadAd();
        RecyclerView.ViewHolder row = home.createViewHolder(new FrameLayout(context), 0);
        // The view holder is bound directly, without a RecyclerView, for row 4 of the six titled
        // items.
        home.bindViewHolder(row, 4);
        assertEquals("r4", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        ViewGroup ad = row.itemView.findViewById(R.id.fl_container);
        // The ad container is shown but empty, and hasAd is false after loadAd, so the row carries
        // no ad.
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
        assertFalse(home.hasAd());

        DetailActivity detail = start(DetailActivity.class,
                new Intent(context, DetailActivity.class).putExtra(DetailActivity.MENU_ID, "1001"));
        RecyclerView steps = detail.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> steps.getAdapter().getItemCount() == 3);
        // Scrolling to the last step makes the layout bind it. Its ad container must be gone.
        steps.scrollToPosition(2);
        shadowOf(getMainLooper()).idle();
        View last = steps.getLayoutManager().findViewByPosition(2);
        assertEquals(View.GONE, last.findViewById(R.id.fl_container).getVisibility());
    }
}
