/*
 * initView finds the views, hooks up retry and reads the list once. Pull refresh and load more are
 * switched off, so the adapter changes only through loadCollections. Each read sets the loading
 * view to state 1, then to 4 after handing a non-empty list to the adapter, or to 5 when the cache
 * gives null or an empty list.
 */
package com.cynelin.cookbook.mine;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.solrovia.commonlib.base.BaseMainFragment;
import com.solrovia.commonlib.widget.CustomLinearLayoutManager;
import com.solrovia.commonlib.widget.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.db.CacheManager;
import com.cynelin.cookbook.detail.model.CollectionItem;
import com.cynelin.cookbook.mine.adapter.CollectionAdapter;

import java.util.List;

/**
 * Lists saved collections read from the local cache under "COLLECTION_LIST". It rereads on
 * creation, retry, resume and show.
 */
public class CollectionFragment extends BaseMainFragment implements View.OnClickListener {

    private LoadingView loadingView;
    private Context context;
    private XRecyclerView recyclerView;
    private CollectionAdapter adapter;
    private CustomLinearLayoutManager layoutManager;
    /**
     * Holds the last read, which may be null and is checked before use.
     */
    private List<CollectionItem> collections;

    private void initViews() {
        context = getActivity();
        loadingView = rootView.findViewById(R.id.loading_view);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // The progress style numbers are passed straight to XRecyclerView, but both gestures that
        // would show them are disabled below.
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(3);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setHasFixedSize(false);
        layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new CollectionAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void initRetry() {
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadCollections();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collection_fragment;
    }

    @Override
    public void initView(View view) {
        initViews();
        initRetry();
        loadCollections();
    }

    public void loadCollections() {
        loadingView.setState(1);
        collections = CacheManager.getInstance().getList("COLLECTION_LIST", CollectionItem.class);
        if (collections != null && collections.size() != 0) {
            // On an empty read setItems is not called, so the adapter keeps the rows from the
            // previous read behind state 5.
            adapter.setItems(collections);
            loadingView.setState(4);
        } else {
            loadingView.setState(5);
        }
    }

    @Override
    public void onClick(View v) {
        // No case is handled, so any click this fragment receives does nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The reload runs when the fragment is shown again.
        if (!hidden) {
            loadCollections();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads on every resume, so changes made to the cached list while the screen was away
        // show up on return.
        loadCollections();
    }
}
