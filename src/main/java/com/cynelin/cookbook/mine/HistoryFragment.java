/*
 * Lists the CollectionItem entries cached under "HISTORY_LIST", rereading them on creation, on
 * retry, on resume and whenever the fragment is shown again. initView wires the views, the retry
 * hook and the first read. Pull refresh and load more stay off, so the adapter changes only
 * through loadHistories.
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
import com.cynelin.cookbook.mine.adapter.HistoryAdapter;

import java.util.List;

public class HistoryFragment extends BaseMainFragment implements View.OnClickListener {

    private LoadingView loadingView;
    private Context context;
    private XRecyclerView recyclerView;
    private HistoryAdapter adapter;
    private CustomLinearLayoutManager layoutManager;

    /**
     * Result of the last read, which may be null.
     */
    private List<CollectionItem> histories;

    private void initViews() {
        context = getActivity();
        loadingView = rootView.findViewById(R.id.loading_view);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(3);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setHasFixedSize(false);
        layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new HistoryAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void initRetry() {
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadHistories();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.history_fragment;
    }

    @Override
    public void initView(View view) {
        initViews();
        initRetry();
        loadHistories();
    }

    public void loadHistories() {
        // State 1 is set before the read and 4 after a non-empty list reaches the adapter. State 6
        // is set when the cache gives null or an empty list, where the collection screen uses 5.
        // The empty branch leaves the adapter's earlier rows in place.
        loadingView.setState(1);
        histories = CacheManager.getInstance().getList("HISTORY_LIST", CollectionItem.class);
        if (histories != null && histories.size() != 0) {
            adapter.setItems(histories);
            loadingView.setState(4);
        } else {
            loadingView.setState(6);
        }
    }

    @Override
    public void onClick(View v) {
        // No case is handled, so clicks here do nothing.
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
            loadHistories();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reread on each resume picks up entries written to the cache while the user was
        // elsewhere.
        loadHistories();
    }
}
