/*
 * Shows two short ranked recipe lists, each fetched with a RecipeListRequest: type 1 fills the hot
 * rank block and type 5 fills the search rank block. initView and retry both start the two
 * requests back to back. Their callbacks share one loading view, so the state set by whichever
 * answers last stays on screen. A successful, non-empty answer is drawn by renderHotRank or
 * renderSearchRank, which build up to five rows from every second item and give the first row a
 * titled header with a "more" link.
 */
package com.cynelin.cookbook.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.commonlib.base.BaseMainFragment;
import com.solrovia.commonlib.utils.ImageLoader;
import com.solrovia.commonlib.widget.LoadingView;
import com.cynelin.net.http.error.ApiError;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.utils.ResponseUtils;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.SettingActivity;
import com.cynelin.cookbook.bean.response.ApiResponse;
import com.cynelin.cookbook.navigation.RecipeNavigator;
import com.cynelin.cookbook.home.model.RecipeItem;
import com.cynelin.cookbook.home.model.RecipeListResult;
import com.cynelin.cookbook.home.request.RecipeListRequest;

import java.util.List;

public class RankFragment extends BaseMainFragment implements View.OnClickListener {

    private Context context;

    private LoadingView loadingView;
    private LinearLayout hotRankContainer;
    private LinearLayout searchRankContainer;

    /**
     * Created on the first getInstance call and shared by every later call.
     */
    private static BaseMainFragment instance;
    public static BaseMainFragment getInstance(){
        if(instance==null){
            instance=new RankFragment();
        }
        return instance;
    }

    private void initViews() {
        context = getActivity();
        hotRankContainer = rootView.findViewById(R.id.ll_hot_rank);
        searchRankContainer = rootView.findViewById(R.id.ll_search_rank);
        loadingView = rootView.findViewById(R.id.loading_view);
    }

    private void initRetry() {
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadRanks(1);
                loadRanks(5);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rank_fragment;
    }

    @Override
    public void initView(View view) {
        initViews();
        initRetry();
        loadRanks(1);
        loadRanks(5);
    }

    public void loadRanks(final int type) {
        // Only the type 1 request sets state 1, so each first load or retry sets it once even
        // though two requests go out.
        if (type == 1) {
            loadingView.setState(1);
        }
        RecipeListRequest request = new RecipeListRequest(type, "", "");
        request.execute(new ResponseCallback<ApiResponse>() {

            @Override
            public void onError(ApiError error) {
                // Either request failing sets state 2. If the other request answers later with
                // data, its success sets 4 over it.
                loadingView.setState(2);

            }

            @Override
            public void onSuccess(ApiResponse result) {
                // A page left before the answer came has no screen to show it on.
                if (!isAdded()) {
                    return;
                }
                // State 4 is set before the result is checked. An answer that ResponseUtils flags
                // as an error therefore leaves 4 on screen with nothing drawn for that type, while
                // an empty list goes on to state 3.
                loadingView.setState(4);
                if (!ResponseUtils.isError(result)) {
                    RecipeListResult rankList = result.getResult();
                    List<RecipeItem> rankItems = rankList.getList();
                    // A null list and an empty one both lead to state 3.
                    if (rankItems != null && rankItems.size() > 0) {
                        if (type == 1) {
                            renderHotRank(rankItems);
                        } else if (type == 5) {
                            renderSearchRank(rankItems);
                        }
                    } else {
                        loadingView.setState(3);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void renderHotRank(List<RecipeItem> items) {
        // Clears earlier rows so that a reload or retry does not stack a second copy under the
        // first.
        hotRankContainer.removeAllViews();
        int count = 0;
        // only every second item is shown, at most five of them
        for (int i = 0; i < items.size(); i += 2) {
            // count runs from 1 to 5, and the sixth pass finds it at 5 and returns. Example: with
            // 12 items, rows come from indexes 0, 2, 4, 6 and 8, and the pass at index 10 returns.
            // With 3 items, only indexes 0 and 2 are drawn.
            if (count <= 4) {
                count++;
            } else {
                return;
            }
            // Each row is inflated without a parent and added to the container at the end of its
            // pass.
            View rankItemView = getActivity().getLayoutInflater().inflate(R.layout.item_rank_layout, null);
            LinearLayout titleLayout = rankItemView.findViewById(R.id.ll_title);
            TextView titleView = rankItemView.findViewById(R.id.tv_title);
            TextView moreView = rankItemView.findViewById(R.id.tv_more);
            // Only the first row shows the header, and its "more" link opens the full list titled
            // with the hot rank string.
            if (count == 1) {
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(context.getString(R.string.hot_rank));
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecipeNavigator.openMore(context, context.getString(R.string.hot_rank));
                    }
                });
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            LinearLayout rankLayout = rankItemView.findViewById(R.id.ll_rank);
            ImageView cover = rankItemView.findViewById(R.id.iv_cover);
            TextView nameView = rankItemView.findViewById(R.id.tv_name);
            TextView summaryView = rankItemView.findViewById(R.id.tv_sumary);
            TextView authorView = rankItemView.findViewById(R.id.tv_author);

            final RecipeItem item = items.get(i);
            // A null item or recipe still adds the row, but with its texts, cover and click
            // listener left as inflated.
            if (item != null && item.getRecipe() != null) {
                // The cover prefers the recipe image, then the thumbnail, then default_main_book.
                String img = !TextUtils.isEmpty(item.getRecipe().getImg()) ? item.getRecipe().getImg() : item.getThumbnail();
                ImageLoader.getInstance().display(context, cover, img, R.drawable.default_main_book);
                nameView.setText(item.getRecipe().getTitle());
                authorView.setText(item.getCtgTitles());
                summaryView.setText(item.getRecipe().getSumary());
                // The listener captures this pass's item, so each row opens its own menu id.
                rankLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecipeNavigator.openRecipe(context, item.getMenuId());
                    }
                });
            }
            hotRankContainer.addView(rankItemView);
        }
    }

    private void renderSearchRank(List<RecipeItem> items) {
        // Follows the same steps as renderHotRank, with the search rank header and container:
        // every second item, at most five rows.
        searchRankContainer.removeAllViews();
        int count = 0;
        // only every second item is shown, at most five of them
        for (int i = 0; i < items.size(); i += 2) {
            if (count <= 4) {
                count++;
            } else {
                return;
            }
            View rankItemView = getActivity().getLayoutInflater().inflate(R.layout.item_rank_layout, null);
            LinearLayout titleLayout = rankItemView.findViewById(R.id.ll_title);
            TextView titleView = rankItemView.findViewById(R.id.tv_title);
            TextView moreView = rankItemView.findViewById(R.id.tv_more);
            if (count == 1) {
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(context.getString(R.string.search_rank));
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecipeNavigator.openMore(context, context.getString(R.string.search_rank));
                    }
                });
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            LinearLayout rankLayout = rankItemView.findViewById(R.id.ll_rank);
            ImageView cover = rankItemView.findViewById(R.id.iv_cover);
            TextView nameView = rankItemView.findViewById(R.id.tv_name);
            TextView summaryView = rankItemView.findViewById(R.id.tv_sumary);
            TextView authorView = rankItemView.findViewById(R.id.tv_author);

            final RecipeItem item = items.get(i);
            if (item != null && item.getRecipe() != null) {
                String img = !TextUtils.isEmpty(item.getRecipe().getImg()) ? item.getRecipe().getImg() : item.getThumbnail();
                ImageLoader.getInstance().display(context, cover, img, R.drawable.default_main_book);
                nameView.setText(item.getRecipe().getTitle());
                authorView.setText(item.getCtgTitles());
                summaryView.setText(item.getRecipe().getSumary());
                rankLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecipeNavigator.openRecipe(context, item.getMenuId());
                    }
                });
            }
            searchRankContainer.addView(rankItemView);
        }
    }
}
