/*
 * Fills one rank tab: it reads the rank name and type from its arguments, requests a recipe list
 * and hands that list, with entries removed according to the type, to MoreRankAdapter. initView
 * sets the order: context first because readArguments compares against a resource string, then the
 * list and listeners, and finally the first load. The LoadingView gets plain integers: 1 when a
 * visible load starts, 2 on a request error, 3 on an error response or empty list, and 4 on any
 * other response. Pull refresh and load more are both off, so a visible load starts from initView
 * or a retry tap.
 */
package com.cynelin.cookbook.rank.fragment;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.solrovia.commonlib.base.BaseMainFragment;
import com.solrovia.commonlib.widget.CustomLinearLayoutManager;
import com.solrovia.commonlib.widget.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cynelin.net.http.error.ApiError;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.utils.ResponseUtils;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.bean.response.ApiResponse;
import com.cynelin.cookbook.home.model.RecipeItem;
import com.cynelin.cookbook.home.model.RecipeListResult;
import com.cynelin.cookbook.home.request.RecipeListRequest;
import com.cynelin.cookbook.rank.adapter.MoreRankAdapter;

import java.util.List;

public class MoreRankFragment extends BaseMainFragment implements View.OnClickListener{

    private Context context;
    private String rankName;
    private String rankType;
    private XRecyclerView recyclerView;
    private MoreRankAdapter rankAdapter;
    private CustomLinearLayoutManager layoutManager;

    //获取Bundle中的值
    private void readArguments() {
        rankName = getArguments().getString("RANK_NAME");
        // TextUtils.equals accepts null, so a missing RANK_NAME simply gives mode 5; only the
        // hot_rank string gives mode 1.
        if(TextUtils.equals(rankName,context.getString(R.string.hot_rank))){
            rankMode = 1;
        }else {
            rankMode = 5;
        }
        rankType = getArguments().getString("RANK_TYPE");
    }


    private int rankMode;
    private LoadingView loadingView;
    /**
     * 初始化列表控件
     */
    private void initRecyclerView(){
        // Runs from initView after readArguments and before initListeners, which needs both views
        // found here.
        loadingView = rootView.findViewById(R.id.loading_view);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(3);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setHasFixedSize(false);
        layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        rankAdapter = new MoreRankAdapter(context);
        recyclerView.setAdapter(rankAdapter);
    }

    private void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public void onLoadMore() {
            }
        });
        //加载失败图标点击监听
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_fragment;
    }

    @Override
    public void initView(View view) {
        context = getActivity();
        readArguments();
        initRecyclerView();
        initListeners();
        loadData(true);
    }

    public void loadData(final boolean showLoading) {
        if(showLoading) {
            loadingView.setState(1);
        }
        // The request carries only rankMode; rankType is applied afterwards, on the client, when
        // the result is filtered.
        RecipeListRequest request = new RecipeListRequest(rankMode,"","");
        request.execute(new ResponseCallback<ApiResponse>() {
            @Override
            public void onError(ApiError error) {
                if (showLoading) {
                    loadingView.setState(2);
                }
                // Ends the recycler view's refresh state on the error path, as the call at the end
                // of onSuccess does on the success path.
                recyclerView.refreshComplete();
            }
            @Override
            public void onSuccess(ApiResponse response) {
                List<RecipeItem>  data = null;
                // Set first on every response; the checks below may then override it with 3, but
                // only for a visible load.
                loadingView.setState(4);
                if (ResponseUtils.isError(response)) {
                    if (showLoading) {
                        loadingView.setState(3);
                    }
                }else{
                    // Assumes the result is a RecipeListResult; its list is changed in place
                    // before it reaches the adapter.
                    RecipeListResult list = (RecipeListResult) response.getResult();
                    data = list.getList();
                    if (!(data != null && data.size() > 0)) {
                        if (showLoading) {
                            loadingView.setState(3);
                        }
                    } else {
                        // Which entries are removed depends on rankType matched against the
                        // zhou_bang and yue_bang strings; any other type takes the last branch.
                        for (int i = 0;i<data.size();i++){
                            if(TextUtils.equals(rankType,context.getString(R.string.zhou_bang))){
                                if(i%2!=0){
                                    data.remove(i);
                                }
                            }else if(TextUtils.equals(rankType,context.getString(R.string.yue_bang))){
                                if(i%2==0){
                                    data.remove(i);
                                }
                            }else {
                                data.remove(i);
                            }
                        }
                        // Only a non-empty list reaches here, which is the case where setData
                        // replaces the rows.
                        rankAdapter.setData(data);
                    }
                }
                recyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }




    @Override
    public void onResume() {
        super.onResume();
    }




}
