/*
 * Shows a pull-to-refresh, load-more list of recipes for one menu, whose id comes from the
 * fragment arguments under "menuId". initView builds the views and listeners before the first
 * loadData, because the request callbacks use loadingView, recyclerView and adapter. loadData
 * picks a random child category from the cached classify list, resets page to 1 and replaces the
 * adapter contents. loadMore asks for the next page of that same childCategoryId and appends it,
 * and both drop recipes with no method text. An ad is requested on refresh, load-more, resume and
 * visibility changes whenever the adapter reports none, and released on destroy.
 */
package com.cynelin.cookbook.home;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.solrovia.commonlib.base.BaseMainFragment;
import com.solrovia.commonlib.widget.CustomLinearLayoutManager;
import com.solrovia.commonlib.widget.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.http.error.ApiError;
import com.cynelin.net.utils.ResponseUtils;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.bean.response.ApiResponse;
import com.cynelin.cookbook.classify.model.ClassifyItem;
import com.cynelin.cookbook.db.CacheManager;
import com.cynelin.cookbook.home.adapter.HomeAdapter;
import com.cynelin.cookbook.home.model.RecipeItem;
import com.cynelin.cookbook.home.model.RecipeListResult;
import com.cynelin.cookbook.home.request.RecipeListRequest;

import java.util.List;
import java.util.Random;

public class OtherFragment extends BaseMainFragment {
    private CustomLinearLayoutManager layoutManager;
    private XRecyclerView recyclerView;
    private HomeAdapter adapter;
    private LoadingView loadingView;
    private Context context;
    /**
     * Number of the last list page requested: set to 1 by each loadData and raised by loadMore.
     */
    private int page = 1;
    /**
     * Category sent with every list request; starts empty and keeps its old value when loadData
     * finds no child to pick, so load-more pages follow the category the last refresh chose.
     */
    private String childCategoryId = "";
    /**
     * Compared with each cached entry's getCategoryInfo().getCtgId() to find this menu's children.
     */
    private String menuId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.other_fragment;
    }

    @Override
    public void initView(View view) {
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle.
        menuId = getArguments().getString("menuId");
        initViews();
        initListeners();
        loadData(true);
    }

    private void initViews() {
        context = getActivity();
        loadingView = rootView.findViewById(R.id.loading_view);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // The progress styles are raw ints passed straight to XRecyclerView; load-more is enabled
        // so onLoadMore can fire at the list end.
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(3);
        recyclerView.setLoadingMoreEnabled(true);

        layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new HomeAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry passes true so the loading view shows progress again and can show the
                // error state if the request fails.
                loadData(true);
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Passes false so a pull-to-refresh leaves the full-page loading view alone; the
                // refresh header is closed by refreshComplete in either callback.
                loadData(false);
                if (adapter != null && !adapter.hasAd()) {
                    adapter.loadAd();
                }
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    /**
     * showLoading controls the loading and error states and the empty-result state; a successful
     * response still sets state 4 whatever the flag is. Because a child is picked again on each
     * call, a refresh can switch to a different subcategory.
     */
    public void loadData(final boolean showLoading) {
        if (showLoading) {
            loadingView.setState(1);
        }
        // Pick a random child category of the current menu from the cached classify list
        List<ClassifyItem> items = CacheManager.getInstance().getList("CLASSIFY_LIST", ClassifyItem.class);
        if (items != null && items.size() > 0) {
            ClassifyItem classifyItem = null;
            for (int i = 0; i < items.size(); i++) {
                classifyItem = items.get(i);
                if (TextUtils.equals(menuId, classifyItem.getCategoryInfo().getCtgId())) {
                    break;
                }
            }
            if (classifyItem != null && classifyItem.getChilds() != null) {
                List<ClassifyItem> childs = classifyItem.getChilds();
                if (childs != null && childs.size() > 0) {
                    // nextInt(n) returns 0 to n-1, so with 5 children the index is 0 to 4 and get
                    // stays in range.
                    int random = new Random().nextInt(childs.size());
                    ClassifyItem child = childs.get(random);
                    if (child != null && child.getCategoryInfo() != null) {
                        childCategoryId = child.getCategoryInfo().getCtgId();
                    }
                }
            }
        }
        // Resetting here makes the next loadMore ask for page 2.
        page = 1;
        new RecipeListRequest(page, childCategoryId, "").execute(new ResponseCallback<ApiResponse>() {
            @Override
            public void onError(ApiError apiError) {
                if (showLoading) {
                    loadingView.setState(2);
                }
                // Ends the pull-to-refresh header; a failed refresh leaves the current items on
                // screen.
                recyclerView.refreshComplete();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                loadingView.setState(4);
                if (!ResponseUtils.isError(response)) {
                    RecipeListResult result = response.getResult();
                    List<RecipeItem> items = result.getList();
                    if (items != null && items.size() > 0) {
                        // Drop entries without a recipe method
                        for (int i = 0; i < items.size(); i++) {
                            RecipeItem item = items.get(i);
                            if (item.getRecipe() == null || TextUtils.isEmpty(item.getRecipe().getMethod())) {
                                items.remove(i);
                                i--;
                            }
                        }
                        // Replaces rather than appends, so pages added by earlier load-more calls
                        // are dropped.
                        adapter.replaceItems(items);
                    } else {
                        if (showLoading) {
                            loadingView.setState(3);
                        }
                    }
                } else {
                    if (showLoading) {
                        loadingView.setState(3);
                    }
                }
                recyclerView.refreshComplete();
            }
        });
    }

    public void loadMore() {
        if (adapter != null && !adapter.hasAd()) {
            adapter.loadAd();
        }
        // Advanced before the request is sent, and taken back when it fails so the next load-more
        // asks for the same page. loadData is what resets it to 1.
        page++;
        new RecipeListRequest(page, childCategoryId, "").execute(new ResponseCallback<ApiResponse>() {
            @Override
            public void onError(ApiError apiError) {
                page--;
                // Closes the load-more footer so the user can trigger it again for the same page.
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (!ResponseUtils.isError(response)) {
                    RecipeListResult result = response.getResult();
                    List<RecipeItem> items = result.getList();
                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            RecipeItem item = items.get(i);
                            if (item.getRecipe() == null || TextUtils.isEmpty(item.getRecipe().getMethod())) {
                                items.remove(i);
                                i--;
                            }
                        }
                        adapter.appendItems(items);
                        recyclerView.loadMoreComplete();
                        // Paging stops when the returned current page equals getTotal; curPage 3
                        // with total 3 sets no-more, curPage 2 with total 3 leaves load-more on.
                        if (result.getCurPage() == result.getTotal()) {
                            recyclerView.setNoMore(true);
                        }
                    } else {
                        // An empty page or an error response ends paging; page is not stepped back
                        // in these branches.
                        recyclerView.setNoMore(true);
                    }
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.releaseAd();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs whether the fragment is being hidden or shown, and loads only when the adapter
        // reports it has no ad.
        if (adapter != null && !adapter.hasAd()) {
            adapter.loadAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && !adapter.hasAd()) {
            adapter.loadAd();
        }
    }
}
