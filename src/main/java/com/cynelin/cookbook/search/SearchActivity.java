/*
 * Every request goes through load with an empty category, so only the word filters. word is the
 * text captured at the last search, and page is the last page that returned rows. Scrolling to the
 * end asks for page + 1, and the loading view's retry starts again at page 1 with the same word.
 * Page 1 drives the loading view (state 1, then 2, 3 or 4); later pages only touch the list.
 */
package com.cynelin.cookbook.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelin.cookbook.R;
import com.cynelin.cookbook.bean.response.ApiResponse;
import com.cynelin.cookbook.home.model.RecipeItem;
import com.cynelin.cookbook.home.request.RecipeListRequest;
import com.cynelin.cookbook.more.adapter.MoreAdapter;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.http.error.ApiError;
import com.cynelin.net.utils.ResponseUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.widget.CustomLinearLayoutManager;
import com.solrovia.commonlib.widget.LoadingView;

import java.util.List;

/**
 * Lists the recipes whose name has the typed word; a row opens the recipe.
 */
public class SearchActivity extends BaseActivity {
    private EditText searchEdit;
    private XRecyclerView recyclerView;
    private MoreAdapter adapter;
    private LoadingView loadingView;
    /**
     * Until the first search, a load sends an empty name.
     */
    private String word = "";
    /**
     * Moves only when a page returns rows, so after a failed or empty load-more the next one asks
     * for the same number.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchEdit = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recycler_view);
        // Pull-to-refresh is off, which is why onRefresh is left empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new MoreAdapter(this);
        recyclerView.setAdapter(adapter);
        loadingView = findViewById(R.id.loading_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and is consumed; other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                load(page + 1);
            }
        });
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                load(1);
            }
        });
    }

    private void search() {
        // Captured here only, so text typed later but not searched does not change what load-more
        // or retry asks for.
        word = searchEdit.getText().toString();
        load(1);
    }

    /**
     * Page 1 replaces the results and shows the loading states; a later page is appended until
     * the last one.
     */
    private void load(final int requestPage) {
        if (requestPage == 1) {
            loadingView.setState(1);
            // Clears the end mark a previous search may have set, so load-more works for the new
            // word.
            recyclerView.setNoMore(false);
        }
        new RecipeListRequest(requestPage, "", word).execute(new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // An error reply is handled like an empty page.
                List<RecipeItem> items = ResponseUtils.isError(response) ? null : response.getResult().getList();
                if (items == null || items.size() == 0) {
                    // Empty on page 1 replaces the old rows and sets state 3; on a later page the
                    // rows stay. Either way, load-more stops.
                    if (requestPage == 1) {
                        adapter.setItems(items);
                        loadingView.setState(3);
                    }
                    recyclerView.setNoMore(true);
                    return;
                }
                page = requestPage;
                if (requestPage == 1) {
                    adapter.setItems(items);
                    loadingView.setState(4);
                } else {
                    adapter.addItems(items);
                }
                recyclerView.loadMoreComplete();
                // Ends load-more on the last page: with total 3, the reply with curPage 3 stops
                // it.
                if (response.getResult().getCurPage() == response.getResult().getTotal()) {
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(ApiError error) {
                // A failed later page leaves the rows and only ends the load-more in progress, so
                // scrolling down again asks for the same page.
                if (requestPage == 1) {
                    loadingView.setState(2);
                }
                recyclerView.loadMoreComplete();
            }
        });
    }
}
