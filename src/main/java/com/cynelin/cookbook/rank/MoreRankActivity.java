/*
 * Shows one rank as three swiping tabs, each a MoreRankFragment built from the rank name in the
 * launching intent and one entry of bangTitles. onCreate reads that name, then initViews sets up
 * the title bar, inflates the tag strip into its container and calls initPager, which builds the
 * adapter and binds the strip to the pager. The strip passes page changes on to this activity,
 * which records the selected position and calls setSwipeBackLocked with true only on the first
 * tab.
 */
package com.cynelin.cookbook.rank;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.widget.CustomViewPager;
import com.solrovia.commonlib.widget.LoadingView;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.common.RankStatistics;
import com.cynelin.cookbook.rank.fragment.MoreRankFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

public class MoreRankActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private FrameLayout tagContainer;
    private View tagView;
    private SmartTabLayout tagLayout;
    private CustomViewPager viewPager;
    private FragmentPagerItems tabItems;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private String rankName;
    /**
     * Fixes the tab order; each entry supplies both the tab title and the RANK_TYPE string that
     * the fragment compares against the same resources.
     */
    private int[] bangTitles = {R.string.zhou_bang, R.string.yue_bang, R.string.all_bang,};
    private LoadingView loadingView;
    /**
     * Still 0 when initPager calls setCurrentItem, so the first tab opens first; onPageSelected
     * keeps it updated after that.
     */
    private int currentPosition = 0;

    private void initViews() {
        // Runs after onCreate has read rankName, because both the title bar and the tab
        // arguments use it.
        RankStatistics.setupTitleBar(this,rankName,true,false);
        tagContainer = findViewById(R.id.fl_tags);
        // Inflated without a parent and then added to fl_tags, so the strip lives inside that
        // container.
        tagView = View.inflate(this, R.layout.rank_type_tag, null);
        tagContainer.addView(tagView);
        tagLayout = tagView.findViewById(R.id.smart_tag_layout);
        viewPager = findViewById(R.id.viewpager);
        // Registered on the strip, not the pager: once initPager binds them, the strip forwards
        // the pager's page events to this activity.
        tagLayout.setOnPageChangeListener(this);
        loadingView = findViewById(R.id.loading_view);
        initPager();
    }

    private void initLoading() {
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
            }
        });
    }


    private void initPager() {
        pagerAdapter = new FragmentStatePagerItemAdapter(getSupportFragmentManager(), createPagerItems());
        viewPager.setSmoothScroll(true);
        viewPager.setScanScroll(true);
        viewPager.setAdapter(pagerAdapter);
        // With three tabs, this keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentPosition);
        // Must follow setAdapter, since the strip builds its tabs from the adapter's page titles.
        tagLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private FragmentPagerItems createPagerItems() {
        tabItems = new FragmentPagerItems(this);
        for(int i = 0; i <bangTitles.length ; i++) {
            Bundle bundle = new Bundle();
            // Every tab gets the same rank name and only RANK_TYPE differs; for example, the
            // second bundle carries the yue_bang string.
            bundle.putString("RANK_NAME",rankName);
            bundle.putString("RANK_TYPE",getString(bangTitles[i]));
            tabItems.add(FragmentPagerItem.of(getString(bangTitles[i]), MoreRankFragment.class,bundle));
        }
        return tabItems;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSwipeBackLocked(position == 0);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        // May be null when the intent has no RANK_NAME extra. It then reaches the title bar and
        // every tab unchanged.
        rankName = getIntent().getStringExtra("RANK_NAME");
        initViews();
        initLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
