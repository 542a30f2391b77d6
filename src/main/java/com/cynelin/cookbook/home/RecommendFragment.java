/*
 * Shows a recommended recipe list with a banner header above it, and reloads the list when a
 * MenuChangeEvent carries a non-empty category id. The list is requested with categoryId and the
 * banners with headerCategoryId, both through RecipeListRequest; only the list pages through
 * loadMore. initViews registers with EventBus and adds the header before the first loadData and
 * loadHeader, and onDestroy unregisters. List entries with no method text and banners with no
 * image are filtered out before they reach the adapter or header. An ad is requested on refresh,
 * load-more, resume and visibility changes when the adapter reports none.
 */
package com.cynelin.cookbook.home;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.solrovia.commonlib.base.BaseMainFragment;
import com.solrovia.commonlib.event.MenuChangeEvent;
import com.solrovia.commonlib.widget.CustomLinearLayoutManager;
import com.solrovia.commonlib.widget.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.http.error.ApiError;
import com.cynelin.net.utils.ResponseUtils;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.bean.response.ApiResponse;
import com.cynelin.cookbook.home.adapter.HomeAdapter;
import com.cynelin.cookbook.home.model.RecipeItem;
import com.cynelin.cookbook.home.model.RecipeListResult;
import com.cynelin.cookbook.home.request.RecipeListRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseMainFragment {
    private CustomLinearLayoutManager layoutManager;
    private XRecyclerView recyclerView;
    private HomeAdapter adapter;
    private LoadingView loadingView;
    private Context context;
    /**
     * Banner view placed above the list as a recycler header; its content comes only from
     * loadHeader.
     */
    private HomeHeader header;
    /**
     * Fixed category requested for banners.
     */
    private String headerCategoryId = "0010001040";
    /**
     * Shared by loadData, loadMore and loadHeader; loadHeader sends whatever value it holds when
     * called.
     */
    private int page = 1;
    /**
     * Starts as a fixed category and is replaced by onMenuChange, after which load-more pages use
     * the new value.
     */
    private String categoryId = "0010001014";

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment;
    }

    @Override
    public void initView(View view) {
        initViews();
        initListeners();
        loadData(true);
        loadHeader();
    }

    private void initViews() {
        // Registering here pairs with the unregister in onDestroy; from this point menu changes
        // reach onMenuChange.
        EventBus.getDefault().register(this);
        context = getActivity();
        loadingView = rootView.findViewById(R.id.loading_view);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(3);
        recyclerView.setLoadingMoreEnabled(true);

        layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        header = new HomeHeader(getActivity());
        // The header is added only when it produced a view, and before the adapter is set.
        if (header.getView() != null) {
            recyclerView.addHeaderView(header.getView());
        }

        adapter = new HomeAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData(true);
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads both the list and the banners; passing false keeps the
                // full-page loading view hidden.
                loadData(false);
                loadHeader();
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
     * Same flow as a plain list load: showLoading controls the loading, error and empty states, a
     * successful response always sets state 4, and the adapter contents are replaced.
     */
    public void loadData(final boolean showLoading) {
        if (showLoading) {
            loadingView.setState(1);
        }
        // Resetting here makes the next loadMore ask for page 2, including after a menu change.
        page = 1;
        new RecipeListRequest(page, categoryId, "").execute(new ResponseCallback<ApiResponse>() {
            @Override
            public void onError(ApiError apiError) {
                if (showLoading) {
                    loadingView.setState(2);
                }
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

    /**
     * Failures are ignored, so the header keeps its previous banners; setBanners is called only
     * when the response has at least one item.
     */
    public void loadHeader() {
        new RecipeListRequest(page, headerCategoryId, "").execute(new ResponseCallback<ApiResponse>() {
            @Override
            public void onError(ApiError apiError) {

            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (!ResponseUtils.isError(response)) {
                    RecipeListResult result = response.getResult();
                    List<RecipeItem> banners = result.getList();
                    if (banners != null && banners.size() > 0) {
                        // Banners need an image
                        for (int i = 0; i < banners.size(); i++) {
                            RecipeItem item = banners.get(i);
                            if (item.getRecipe() == null || TextUtils.isEmpty(item.getRecipe().getImg())) {
                                banners.remove(i);
                                i--;
                            }
                        }
                        // The filtered list can be empty here if every banner lacked an image.
                        header.setBanners(banners);
                    }
                }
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
        new RecipeListRequest(page, categoryId, "").execute(new ResponseCallback<ApiResponse>() {
            @Override
            public void onError(ApiError apiError) {
                // Stepping back means the next load-more asks for the same page again.
                page--;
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
                        // Paging stops when the returned current page equals getTotal; curPage 4
                        // with total 4 sets no-more.
                        if (result.getCurPage() == result.getTotal()) {
                            recyclerView.setNoMore(true);
                        }
                    } else {
                        // An empty page or an error response ends paging without closing the
                        // footer through loadMoreComplete.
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
        // Unregistering stops menu events from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        adapter.releaseAd();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, and loads only when the adapter reports it has no ad.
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

    /**
     * Delivered on the main thread, so loadData can touch views directly. Null events and empty
     * ids are ignored. Passing false skips the full-page loading view, and loadData resets page so
     * paging restarts in the new category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuChange(MenuChangeEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getCategoryId())) {
            categoryId = event.getCategoryId();
            loadData(false);
        }
    }
}
