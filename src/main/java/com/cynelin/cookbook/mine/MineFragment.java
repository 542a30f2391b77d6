/*
 * Hosts two tabbed pages, the collection list and the history list, in a swipeable pager, plus a
 * settings shortcut. initView finds and inflates the views, binds the settings click, and only
 * then builds the pager, because setupPager needs the pager and the tab strip to exist. The pages
 * live in the child fragment manager.
 */
package com.cynelin.cookbook.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrovia.commonlib.base.BaseMainFragment;
import com.solrovia.commonlib.widget.CustomViewPager;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.SettingActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

public class MineFragment extends BaseMainFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Created on the first getInstance call and returned on every later call, so all callers share
     * one fragment object.
     */
    private static BaseMainFragment instance;
    public static BaseMainFragment getInstance(){
        if(instance==null){
            instance=new MineFragment();
        }
        return instance;
    }

    private Context context;
    private ImageView settingIcon;
    private CustomViewPager viewPager;
    private FragmentPagerItems pages;
    private SmartTabLayout tabLayout;
    private FragmentStatePagerItemAdapter pagerAdapter;

    private View tabView;
    private FrameLayout tabContainer;

    private void initViews() {
        context = getActivity();
        settingIcon = rootView.findViewById(R.id.iv_setting);
        tabContainer = rootView.findViewById(R.id.tab_view);
        viewPager = rootView.findViewById(R.id.viewpager);
        // The tab strip comes from its own layout, inflated without a parent and then added to the
        // tab_view container.
        tabView = View.inflate(context, R.layout.mine_tab, null);
        tabContainer.addView(tabView);
        tabLayout = tabView.findViewById(R.id.xmly_tab);
        tabLayout.setOnPageChangeListener(this);
    }

    private void setupPager() {
        pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), buildPages());
        viewPager.setSmoothScroll(true);
        viewPager.setScanScroll(true);
        viewPager.setAdapter(pagerAdapter);
        // With one page kept on each side and only two pages, both child fragments stay alive
        // while either is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        // Must follow setAdapter, since the tab strip builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }

    private FragmentPagerItems buildPages() {
        // Reuses the list by clearing it, so a repeat call yields the two pages once instead of
        // appending duplicates.
        if (pages != null) {
            pages.clear();
        } else {
            pages = new FragmentPagerItems(context);
        }
        pages.add(FragmentPagerItem.of(getString(R.string.my_collection), CollectionFragment.class));
        pages.add(FragmentPagerItem.of(getString(R.string.history), HistoryFragment.class));
        return pages;
    }

    private void bindSettingClick() {
        settingIcon.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    public void initView(View view) {
        initViews();
        bindSettingClick();
        setupPager();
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

    /**
     * The page callbacks do nothing; switching tabs is handled by the pager and the tab strip
     * themselves.
     */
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
