/*
 * Shows one category's recipes as a paged list that grows as the user reaches its end. The
 * category id and screen title arrive as the "cid" and "name" intent extras; onCreate reads them,
 * sets up the title bar and list, then loads page one with the loading view shown. loadData resets
 * the shared page counter and replaces the adapter's rows, while loadMore advances it and appends.
 * Both drop recipes without method text before handing them to MoreAdapter.
 */
package com.cynelin.cookbook.more;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.widget.CustomLinearLayoutManager;
import com.solrovia.commonlib.widget.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cynelin.net.http.error.ApiError;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.utils.ResponseUtils;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.common.RankStatistics;
import com.cynelin.cookbook.bean.response.ApiResponse;
import com.cynelin.cookbook.home.model.RecipeItem;
import com.cynelin.cookbook.home.model.RecipeListResult;
import com.cynelin.cookbook.home.request.RecipeListRequest;
import com.cynelin.cookbook.more.adapter.MoreAdapter;

import java.util.List;

public class MoreActivity extends BaseActivity {

    private String categoryId;
    private String title;
    private XRecyclerView recyclerView;
    private MoreAdapter adapter;
    private LoadingView loadingView;
    private LinearLayoutManager layoutManager;
    /**
     * Number of the last page requested, starting at 1; reset by loadData and moved by loadMore.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        title = getIntent().getStringExtra("name");
        categoryId = getIntent().getStringExtra("cid");
        initViews();
        initListeners();
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initViews() {
        // Falls back to the string resource when the "name" extra is missing or empty.
        RankStatistics.setupTitleBar(this, TextUtils.isEmpty(title)? getString(R.string.more) : title,true,false);
        recyclerView = findViewById(R.id.recycler_view);
        // Pull-down refresh is turned off; only load-more at the list's end is enabled.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreProgressStyle(3);
        adapter = new MoreAdapter(this);
        layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadingView = findViewById(R.id.loading_view);
    }

    private void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Passes false, so the loading view's state is left alone and only the list's
                // refresh indicator is ended.
                loadData(false);
            }
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData(true);
            }
        });
    }

    /**
     * Loads the next page and appends it to the list.
     */
    public void loadMore(){
        // The page number is advanced before the request is sent and taken back when the request
        // fails, so the next load-more asks for the same page.
        page++;

        RecipeListRequest request = new RecipeListRequest(page, categoryId, "");
        request.execute(new ResponseCallback<ApiResponse>() {
            @Override
            public void onError(ApiError error) {
                page--;
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (!ResponseUtils.isError(response)) {
                    RecipeListResult result = response.getResult();
                    List<RecipeItem> items = result.getList();
                    if(items != null && items.size() > 0){
                        // Drop entries without a recipe method
                        for (int i = 0; i < items.size(); i++) {
                            RecipeItem item = items.get(i);
                            // The index is stepped back after a removal because the next entry
                            // shifts into slot i. For [A, B, C] where B lacks a method, B is
                            // removed at i = 1, i drops to 0, the loop raises it to 1 again, and C
                            // is checked.
                            if(item.getRecipe() == null || TextUtils.isEmpty(item.getRecipe().getMethod())){
                                items.remove(i);
                                i--;
                            }
                        }
                        adapter.addItems(items);
                        recyclerView.loadMoreComplete();
                        // When the reported current page equals the total, for example curPage 3
                        // and total 3, the list is marked as having no more pages.
                        if(result.getCurPage() == result.getTotal()){
                            recyclerView.setNoMore(true);
                        }
                    } else {
                        // An empty page also marks the list as having no more.
                        recyclerView.setNoMore(true);
                    }
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    public void loadData(final boolean refresh){
        if(refresh){
            // States are passed to LoadingView as plain numbers; in this method 1 is set before
            // the request, 2 on a network error, 4 on any reply, and 3 when that reply is empty or
            // an error.
            loadingView.setState(1);
        }
        // Resetting to page one means the next loadMore asks for page two, whatever had been
        // loaded before.
        page = 1;
        RecipeListRequest request = new RecipeListRequest(page, categoryId, "");
        request.execute(new ResponseCallback<ApiResponse>() {
            @Override
            public void onError(ApiError error) {
                if(refresh){
                    loadingView.setState(2);
                }
                recyclerView.refreshComplete();
            }
            @Override
            public void onSuccess(ApiResponse response) {
                // Set first on every reply; the empty and error branches below replace it with 3,
                // but only when refresh is true.
                loadingView.setState(4);
                if (!ResponseUtils.isError(response)) {
                    List<RecipeItem> items = response.getResult().getList();
                    if (items != null && items.size() > 0) {
                        // Drop entries without a recipe method
                        for (int i = 0; i < items.size(); i++) {
                            RecipeItem item = items.get(i);
                            if (item.getRecipe() == null || TextUtils.isEmpty(item.getRecipe().getMethod())) {
                                items.remove(i);
                                i--;
                            }
                        }
                        // setItems ignores an empty list, so if every entry was filtered out, the
                        // previous rows stay on screen.
                        adapter.setItems(items);
                    } else {
                        if (refresh) {
                            loadingView.setState(3);
                        }
                    }
                } else {
                    if (refresh) {
                        loadingView.setState(3);
                    }
                }
                recyclerView.refreshComplete();
            }
        });
    }
}
