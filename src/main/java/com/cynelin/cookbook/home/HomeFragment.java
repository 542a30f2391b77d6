/*
 * Builds the home page as a swipeable tab strip: a fixed recommend tab followed by one tab per
 * category. Categories come first from the CacheManager list stored under CLASSIFY_LIST. If that
 * list is empty, ClassifyRequest fetches them, caches the result under the same key and then
 * builds the pager. The LoadingView shows the outcome of the request, and its retry listener runs
 * the request again. Tapping the search bar opens SearchActivity.
 */
package com.cynelin.cookbook.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solrovia.commonlib.base.BaseMainFragment;
import com.solrovia.commonlib.widget.CustomViewPager;
import com.solrovia.commonlib.widget.LoadingView;
import com.cynelin.net.http.error.ApiError;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.utils.ResponseUtils;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.SettingActivity;
import com.cynelin.cookbook.bean.Responses.CategoryResponse;
import com.cynelin.cookbook.classify.model.ClassifyItem;
import com.cynelin.cookbook.classify.model.ClassifyResult;
import com.cynelin.cookbook.classify.request.ClassifyRequest;
import com.cynelin.cookbook.db.CacheManager;
import com.cynelin.cookbook.search.SearchActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import java.util.List;

public class HomeFragment extends BaseMainFragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
    /**
     * getInstance creates the fragment on its first call and returns this same object on every
     * later call.
     */
    private static BaseMainFragment instance;
    private FrameLayout tabContainer;
    private View tabView;
    private SmartTabLayout tabLayout;
    private Context context;
    private CustomViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private FragmentPagerItems tabs;
    private List<ClassifyItem> classifyList;
    private LinearLayout searchLayout;
    private LoadingView loadingView;

    public static BaseMainFragment getInstance() {
        if(instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    /**
     * The views are looked up before the cache check because setupPager needs viewPager and
     * tabLayout already assigned.
     */
    @Override
    public void initView(View v) {
        context = getActivity();
        tabContainer = rootView.findViewById(R.id.tab_view);
        viewPager = rootView.findViewById(R.id.viewpager);

        // The tab strip is inflated from home_tab and added into the tab_view container at
        // runtime. xmly_tab is then found inside that inflated view, not in rootView.
        tabView = View.inflate(context, R.layout.home_tab, null);
        tabContainer.addView(tabView);
        tabLayout = tabView.findViewById(R.id.xmly_tab);
        tabLayout.setOnPageChangeListener(this);

        searchLayout = rootView.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);

        loadingView = rootView.findViewById(R.id.loading_view);
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                requestClassify();
            }
        });

        //分类缓存
        classifyList = CacheManager.getInstance().getList("CLASSIFY_LIST",ClassifyItem.class);
        // A non-empty cache builds the tabs at once with no network call. Otherwise the tabs
        // appear from the request callback.
        if(classifyList != null && classifyList.size() > 0) {
            setupPager();
        } else{
            requestClassify();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search: {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_setting: {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    private void requestClassify() {
        //获取分类数据
        ClassifyRequest request = new ClassifyRequest();
        request.execute(new ResponseCallback<CategoryResponse>() {
            @Override
            public void onError(ApiError error) {
                // On failure, classifyList keeps its previous value and no pager is built. The
                // LoadingView is set to state 2, and its retry listener calls this method again.
                loadingView.setState(2);
            }

            @Override
            public void onSuccess(CategoryResponse response) {
                // A response that ResponseUtils flags as an error leaves classifyList untouched
                // and skips caching. The state chosen below then depends on whatever list was
                // already there.
                if(!ResponseUtils.isError(response)) {
                    ClassifyResult result = response.getResult();
                    classifyList = result.getChilds();

                    //分类缓存
                    CacheManager.getInstance().saveList("CLASSIFY_LIST", result.getChilds());
                }

                // Picks LoadingView state 3 when no categories are available and 4 otherwise.
                if(classifyList == null || classifyList.size() == 0) {
                    loadingView.setState(3);
                } else {
                    loadingView.setState(4);
                }

                // Runs even when the list is empty, so the pager still shows the recommend tab, but
                // not once the page was left: a detached fragment has no pager to build.
                if (isAdded()) {
                    setupPager();
                }
            }
        });
    }

    /**
     * Each call builds a fresh FragmentStatePagerItemAdapter from buildTabs, using the child
     * fragment manager because the pages are nested inside this fragment. It then turns on smooth
     * and scan scrolling and keeps one page alive on each side of the current one. It opens on the
     * recommend tab before attaching the tab strip to the pager.
     */
    private void setupPager() {
        pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), buildTabs());
        viewPager.setSmoothScroll(true);
        viewPager.setScanScroll(true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);

        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 动态生成分类TAB
     */
    private FragmentPagerItems buildTabs() {
        // The same FragmentPagerItems object is reused and cleared, so tabs never pile up across
        // repeated calls.
        if (tabs != null) {
            tabs.clear();
        } else {
            tabs = new FragmentPagerItems(context);
        }

        //推荐
        tabs.add(FragmentPagerItem.of(
                getString(R.string.recommend2),
                RecommendFragment.class));
        // Items without a category are skipped. For example, three categories with one null give
        // four tabs, counting recommend.
        if (classifyList != null && classifyList.size() > 0) {
            for (int i = 0; i < classifyList.size(); i++) {
                ClassifyItem item = classifyList.get(i);
                if (item == null || item.getCategoryInfo() == null) {
                    continue;
                }
                String name = item.getCategoryInfo().getName();
                // Strips the an and select_cookbook string resources from the title, the same
                // cleanup Classify1Adapter uses.
                name = name.replace(context.getString(R.string.an), "");
                name = name.replace(context.getString(R.string.select_cookbook), "");
                Bundle bundle = new Bundle();
                // Each category page receives its ctgId under the menuId key in its arguments.
                bundle.putString("menuId", item.getCategoryInfo().getCtgId());
                tabs.add(FragmentPagerItem.of(
                        name, OtherFragment.class, bundle));
            }
        }

        return tabs;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
