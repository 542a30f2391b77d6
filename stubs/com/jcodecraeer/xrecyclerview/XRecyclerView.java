/*
 * Stand-in for the outside XRecyclerView library, which no registry serves (see the class comment).
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside XRecyclerView library, which no registry serves. It keeps the part the
 * app uses: a pull-to-refresh header (CustomRefreshHeader) at the top, extra header views below it,
 * and a load-more footer at the end. Only a LinearLayoutManager is supported.
 */
public class XRecyclerView extends RecyclerView {

    // Wrapper view types. They are negative (and not -1, RecyclerView's INVALID_TYPE) so they never
    // collide with the caller's own view types.
    private static final int TYPE_REFRESH_HEADER = -10000;
    private static final int TYPE_FOOTER = -10001;
    private static final int TYPE_HEADER_BASE = -20000;

    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_NO_MORE = "没有更多了";

    private final List<View> headerViews = new ArrayList<>();
    private CustomRefreshHeader refreshHeader;
    private TextView footerView;
    private WrapAdapter wrapAdapter;
    private Adapter adapter;
    private LoadingListener loadingListener;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore = false;
    private boolean noMore = false;
    private float lastY = -1;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // This stub turns every change reported by the caller's adapter into a full
            // notifyDataSetChanged of the wrapper, so no item animation runs, whereas
            // XRecyclerView passes the range notifications on to its wrapper.
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new CustomRefreshHeader(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        updateFooter();
    }

    public void setRefreshProgressStyle(int style) {
        refreshHeader.setProgressStyle(style);
    }

    /**
     * The style is ignored in this stub because its footer is a plain text view with no progress
     * indicator, whereas XRecyclerView applies the style to the indicator in its loading-more
     * footer.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        super.setAdapter(wrapAdapter);
    }

    /** Returns the caller's adapter, not the internal wrapper. */
    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
        // After a refresh the list starts over, so loading more is possible again.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    private void updateFooter() {
        // The footer keeps its height while idle (just hidden) so the list doesn't jump.
        footerView.setText(noMore ? TEXT_NO_MORE : TEXT_LOADING);
        footerView.setVisibility(noMore || loadingMore ? View.VISIBLE : View.INVISIBLE);
    }

    /** True when the refresh header is laid out at the very top, i.e. the list can't scroll up. */
    private boolean isOnTop() {
        if (refreshHeader.getParent() != this || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        return ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When a child took the ACTION_DOWN, the first event seen here is a move.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    refreshHeader.onMove(deltaY / 3);
                    // While the header is being pulled, the list itself must not scroll.
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < 2) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction()) {
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    } else {
                        // Nobody would ever finish this refresh, so end it right away.
                        refreshHeader.refreshComplete();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || noMore || wrapAdapter == null || adapter.getItemCount() == 0
                || refreshHeader.getState() == 2 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (lastVisible >= wrapAdapter.getItemCount() - 1) {
            loadingMore = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    /**
     * Position 0 is the refresh header, then the header views, then the caller's items, then the
     * footer when loading more is enabled.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private int itemStart() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            return itemStart() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < itemStart()) {
                return TYPE_HEADER_BASE - (position - 1);
            }
            int itemPosition = position - itemStart();
            if (itemPosition < adapter.getItemCount()) {
                return adapter.getItemViewType(itemPosition);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return fullWidthHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return fullWidthHolder(footerView);
            }
            int headerIndex = TYPE_HEADER_BASE - viewType;
            if (headerIndex >= 0 && headerIndex < headerViews.size()) {
                return fullWidthHolder(headerViews.get(headerIndex));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int itemPosition = position - itemStart();
            if (itemPosition >= 0 && itemPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, itemPosition);
            }
        }

        private ViewHolder fullWidthHolder(View view) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return new ViewHolder(view) {
            };
        }
    }
}
