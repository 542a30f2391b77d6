/*
 * Reads the menu id from the intent, fetches that recipe and shows it, and fetches again when the
 * loading view asks for a retry. History and collection are two lists in the cache; each is read
 * whole before a change and written back whole, with entries matched by menu id. The loading view
 * takes state 1 during a request, 2 on any failure and 4 once the recipe is shown.
 */
package com.cynelin.cookbook.detail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynelin.cookbook.R;
import com.cynelin.cookbook.bean.Responses.DetailResponse;
import com.cynelin.cookbook.common.RankStatistics;
import com.cynelin.cookbook.db.CacheManager;
import com.cynelin.cookbook.detail.adapter.DetailAdapter;
import com.cynelin.cookbook.detail.model.CollectionItem;
import com.cynelin.cookbook.detail.request.DetailRequest;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.http.error.ApiError;
import com.cynelin.net.utils.ResponseUtils;
import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.utils.ImageLoader;
import com.solrovia.commonlib.widget.CustomLinearLayoutManager;
import com.solrovia.commonlib.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * One recipe, opened with its menu id: cover, title and steps. Opening it puts it at the head of
 * the history; the title bar's right control collects or uncollects it.
 */
public class DetailActivity extends BaseActivity {
    /**
     * Intent extra key; RecipeNavigator.openRecipe fills it.
     */
    public static final String MENU_ID = "menuId";
    /**
     * Cache keys of the two lists of CollectionItem, each kept newest first.
     */
    private static final String HISTORY_LIST = "HISTORY_LIST";
    private static final String COLLECTION_LIST = "COLLECTION_LIST";

    private String menuId;
    /**
     * Null until the first successful load; indexOf and toggleCollection read it.
     */
    private CollectionItem recipe;
    private DetailAdapter adapter;
    private LoadingView loadingView;
    private View collectView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Null when the extra is absent; the request then sends an empty id.
        menuId = getIntent().getStringExtra(MENU_ID);
        // The right control starts hidden here and only showRecipe makes it visible, so collecting
        // cannot be tried before recipe is set.
        RankStatistics.setupTitleBar(this, getString(R.string.detail), true, false);
        collectView = findViewById(R.id.iv_right);
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollection();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new DetailAdapter(this);
        recyclerView.setAdapter(adapter);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        loadingView.setState(1);
        new DetailRequest(menuId).execute(new ResponseCallback<DetailResponse>() {
            @Override
            public void onSuccess(DetailResponse response) {
                // Covers a null reply, a non-success code and a missing result, so getResult below
                // is never null.
                if (ResponseUtils.isError(response)) {
                    loadingView.setState(2);
                } else {
                    showRecipe(response.getResult());
                    loadingView.setState(4);
                }
            }

            @Override
            public void onError(ApiError error) {
                loadingView.setState(2);
            }
        });
    }

    private void showRecipe(CollectionItem item) {
        recipe = item;
        // A reply without a recipe body skips title, cover and steps, but the item is still
        // recorded in history and can be collected.
        if (item.getRecipe() != null) {
            ((TextView) findViewById(R.id.tv_detail_title)).setText(item.getRecipe().getTitle());
            ImageLoader.getInstance().display(this, findViewById(R.id.iv_detail_cover),
                    item.getRecipe().getImg(), R.drawable.default_main_book);
            adapter.addStepsFromJson(item.getRecipe().getMethod());
        }
        adapter.setRecipe(item);
        // Removing the old entry before inserting at the head keeps one entry per recipe, most
        // recent first: with history [A, B, C], opening B gives [B, A, C].
        List<CollectionItem> histories = read(HISTORY_LIST);
        int index = indexOf(histories);
        if (index >= 0) {
            histories.remove(index);
        }
        histories.add(0, item);
        CacheManager.getInstance().saveList(HISTORY_LIST, histories);
        collectView.setVisibility(View.VISIBLE);
        // The control is selected exactly when this recipe is in the collection.
        collectView.setSelected(indexOf(read(COLLECTION_LIST)) >= 0);
    }

    /**
     * Flips membership and the control together. With collections [A, B], toggling B removes it,
     * leaving [A], and unselects; toggling C gives [C, A, B] and selects.
     */
    private void toggleCollection() {
        List<CollectionItem> collections = read(COLLECTION_LIST);
        int index = indexOf(collections);
        if (index >= 0) {
            collections.remove(index);
        } else {
            collections.add(0, recipe);
        }
        CacheManager.getInstance().saveList(COLLECTION_LIST, collections);
        collectView.setSelected(index < 0);
    }

    /**
     * The list kept under key, empty when there is none yet.
     */
    private List<CollectionItem> read(String key) {
        // getList gives null when the key was never written.
        List<CollectionItem> list = CacheManager.getInstance().getList(key, CollectionItem.class);
        return list != null ? list : new ArrayList<CollectionItem>();
    }

    /**
     * Position of recipe by menu id, or -1. Entries with a null id never match, and a recipe whose
     * own id is null matches nothing.
     */
    private int indexOf(List<CollectionItem> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMenuId() != null && list.get(i).getMenuId().equals(recipe.getMenuId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.recycleAd();
    }
}
