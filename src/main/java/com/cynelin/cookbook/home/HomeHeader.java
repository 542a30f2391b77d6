/*
 * Builds the home list header: a banner carousel, four cuisine shortcuts and four meal tabs.
 * Banners given to setBanners (at most five) are shown in a ViewPager with a huge page count. A
 * page index is mapped back to a banner by modulo, and paging starts mid-range so the user can
 * swipe either way. A Handler advances the pager every five seconds in the direction of the user's
 * last swipe; dragging stops this timer and returning to idle restarts it. Cuisine shortcuts open
 * a recipe list through RecipeNavigator, while meal tabs post a MenuChangeEvent on the default
 * EventBus and highlight the tapped tab.
 */
package com.cynelin.cookbook.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.commonlib.event.MenuChangeEvent;
import com.solrovia.commonlib.utils.ImageLoader;
import com.solrovia.commonlib.utils.flipperview.SlowScroller;
import com.solrovia.commonlib.utils.flipperview.SquarePageIndicator;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.navigation.RecipeNavigator;
import com.cynelin.cookbook.home.model.RecipeItem;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeHeader implements ViewPager.OnPageChangeListener,View.OnClickListener {
    private Activity activity;
    private ViewPager viewPager;
    private SquarePageIndicator indicator;
    private BannerAdapter bannerAdapter;

    private List<RecipeItem> banners = new ArrayList<>();
    private Handler handler = new Handler();

    /** 记录轮播的方向 */
    protected int scrollDirection = 1;
    /**
     * Holds the last page index seen by onPageSelected, which compares it with the next index to
     * choose scrollDirection. refreshBanners resets it near the start page.
     */
    private int lastPosition = 1000;
    private Runnable autoScrollTask;
    /**
     * True while auto-scroll is scheduled and false after stopAutoScroll. The idle state restarts
     * scrolling only when it is false.
     */
    private boolean autoScrolling = true;
    /**
     * Holds the number of real banners used by the modulo in instantiateItem. It is updated only
     * when banners is non-empty, so it keeps its last value after the list is cleared.
     */
    private int bannerCount = 1;
    private View headerView = null;
    //分类
    private TextView kejiacaiView;
    private TextView shanghaicaiView;
    private TextView chuancaiView;
    private TextView xibeicaiView;
    //导航
    private TextView breakfastView;
    private TextView lunchView;
    private TextView afternoonTeaView;
    private TextView dinnerView;
    /**
     * initViews runs in the constructor, so getView is usable right away. The carousel stays empty
     * until setBanners is called.
     */
    public HomeHeader(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * Resets all four meal tabs to color_333333 before colouring the given one color_fbce5b, so at
     * most one tab stands out. Passing null just resets them all.
     */
    private void highlightTab(TextView tab) {
        breakfastView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        lunchView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        afternoonTeaView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        dinnerView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        if(tab != null) {
            tab.setTextColor(activity.getResources().getColor(R.color.color_fbce5b));
        }
    }

    private void initViews() {
        headerView = activity.getLayoutInflater().inflate(R.layout.activity_home_header,null);
        //菜系
        kejiacaiView = headerView.findViewById(R.id.kejiacai);
        kejiacaiView.setOnClickListener(this);
        shanghaicaiView = headerView.findViewById(R.id.shanghaicai);
        shanghaicaiView.setOnClickListener(this);
        chuancaiView = headerView.findViewById(R.id.chuancai);
        chuancaiView.setOnClickListener(this);
        xibeicaiView = headerView.findViewById(R.id.xibeicai);
        xibeicaiView.setOnClickListener(this);

        //TAB导航
        breakfastView = headerView.findViewById(R.id.tv_breakfast);
        breakfastView.setOnClickListener(this);
        lunchView = headerView.findViewById(R.id.tv_lunch);
        lunchView.setOnClickListener(this);
        afternoonTeaView = headerView.findViewById(R.id.tv_afternoon_tea);
        afternoonTeaView.setOnClickListener(this);
        dinnerView = headerView.findViewById(R.id.tv_dinner);
        dinnerView.setOnClickListener(this);

        //BANNER
        viewPager = headerView.findViewById(R.id.view_pager);
        indicator = headerView.findViewById(R.id.ad_indicator);

        // Uses reflection to replace ViewPager's private mScroller with a SlowScroller built on an
        // AccelerateInterpolator. It also sets mMinimumVelocity to half the system's minimum fling
        // velocity. If either field cannot be found or set, the exception is printed and the pager
        // keeps its stock behaviour for that step.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(viewPager, new SlowScroller(viewPager.getContext(),
                    new AccelerateInterpolator()));

            Field velocityField = ViewPager.class.getDeclaredField("mMinimumVelocity");
            velocityField.setAccessible(true);
            int minimumVelocity = ViewConfiguration.get(activity).getScaledMinimumFlingVelocity()/2;
            velocityField.setInt(viewPager, minimumVelocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        indicator.setSnap(true);
        indicator.setOnPageChangeListener(this);
        bannerAdapter = new BannerAdapter(activity);

        refreshBanners();
    }

    /**
     * 刷新广告视图
     */
    private void refreshBanners() {
        // Returns without doing anything if any of the adapter, pager, list or indicator is
        // missing.
        if (bannerAdapter == null || viewPager == null || banners == null
                || indicator == null) {
            return;
        }
        if (banners.size() > 0) {
            bannerCount = banners.size();
        }
        // Setting the adapter again makes the pager rebuild its pages from the current banners.
        viewPager.setAdapter(bannerAdapter);
        // Paging starts at size*1000 so that position % size is 0 and the first banner shows; with
        // 3 banners that is page 3000. When scrolling backwards, lastPosition is set one above the
        // start page, so an onPageSelected call for that page keeps direction -1.
        if (bannerAdapter.getCount() > 1) {
            // 刷新当前位置
            lastPosition = scrollDirection == -1 ? banners.size() * 1000 + 1
                    : banners.size() * 1000;
            viewPager.setCurrentItem(banners.size() * 1000);
            // 刷新指示器
            indicator.setVisibility(View.VISIBLE);
            indicator.setTotalPage(bannerCount);
            // 指示器当前位设为 0
            indicator.setViewPager(viewPager, 0);
            // 刷新自动滚动状态
            startAutoScroll();
        } else {// 不能轮播
            // With one banner or none, the indicator is hidden and no auto-scroll is started here.
            indicator.setVisibility(View.GONE);
        }
    }

    public class BannerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public BannerAdapter(Context context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * More than one banner gives Integer.MAX_VALUE pages, so the carousel loops for any
         * practical amount of swiping. One banner gives a single static page, and none gives zero.
         */
        @Override
        public int getCount() {
            int size = banners.size();
            if (size == 0) {
                return 0;
            } else if (bannerCount == 1) {
                return 1;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Returns null instead of a page when the activity, inflater or banner list is
            // missing.
            if (activity == null || inflater == null || banners == null) {
                return null;
            }
            // Maps the page to a banner index; for example, page 3004 with 3 banners gives 3004 %
            // 3 = 1, the second banner. The same index is stored as the view's tag.
            int realPosition = position % bannerCount; // 对position进行取余
            View view = inflater.inflate(R.layout.item_banner, null);
            view.setTag(realPosition);
            ImageView icon = view.findViewById(R.id.iv_banner);
            container.addView(view);

            final RecipeItem banner = banners.get(realPosition);
            if (banner == null || banner.getRecipe() == null) {
                return view;
            }
            // Uses the recipe's own image when it has one, and falls back to the item's thumbnail
            // otherwise.
            String coverUrl = "";
            if(!TextUtils.isEmpty(banner.getRecipe().getImg())) {
                coverUrl = banner.getRecipe().getImg();
            } else {
                coverUrl = banner.getThumbnail();
            }
            ImageLoader.getInstance().display(activity, icon, coverUrl, R.drawable.default_main_book);
            // Tapping a banner opens that recipe through RecipeNavigator using the item's menuId.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeNavigator.openRecipe(activity, banner.getMenuId());
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Cancels any pending tick before scheduling, so repeated calls leave only one post in the
     * handler. The runnable is created once and reused. Each run moves one page by scrollDirection
     * and reposts itself after 5000 ms, and the chain continues until stopAutoScroll removes it.
     */
    public void startAutoScroll() {
        if (autoScrolling) {
            stopAutoScroll();
        }
        autoScrolling = true;
        if (handler == null) {
            handler = new Handler();
        }
        if (autoScrollTask == null) {
            autoScrollTask = new Runnable() {
                @Override
                public void run() {
                    if (viewPager == null || handler == null) {
                        return;
                    }
                    // 处理方向
                    viewPager.setCurrentItem(viewPager.getCurrentItem()
                            + scrollDirection);
                    handler.postDelayed(autoScrollTask, 5 * 1000);
                }
            };
        }
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 5 * 1000);
    }

    public void setBanners(List<RecipeItem> banners) {
        // A null or empty list keeps the current banners and only refreshes the views.
        if (banners == null || banners.size() == 0) {
        } else {
            this.banners.clear();
            refreshBanners();
            List<RecipeItem> pictures = banners;
            // 只支持前 5 个
            if (banners.size() > 5) {
                // For example, eight items are cut to their first five, so bannerCount becomes 5
                // and paging starts at page 5000.
                pictures = banners.subList(0, 5);
            }
            this.banners.addAll(pictures);
        }
        refreshBanners();
    }


    /**
     * Clears the flag that the idle state checks and removes the pending tick. The runnable itself
     * is kept for reuse.
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // Touching the pager stops auto-scroll, and returning to idle resumes it.
            case ViewPager.SCROLL_STATE_IDLE:// 滑动停止
                if (!autoScrolling) {
                    startAutoScroll();
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:// 你手指按下的时候
                stopAutoScroll();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:// 手指做了抛的动作（手指离开屏幕额时候）
                break;
            // Any other reported state restarts auto-scroll just as idle does.
            default:
                if (!autoScrolling) {
                    startAutoScroll();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // A lower index than before means the user moved backwards, so auto-scroll continues
        // backwards. For example, going from 3000 to 2999 sets -1, and the next tick moves to
        // 2998.
        if (lastPosition > index) {
            scrollDirection = -1;
        } else {
            scrollDirection = 1;
        }
        lastPosition = index;
    }

    public View getView() {
        return headerView;
    }

    @Override
    public void onClick(View v) {
        // Cuisine and meal ids are fixed strings passed along unchanged. Each cuisine title comes
        // from its matching string resource.
        switch (v.getId()) {
            //跳转食谱列表
            case R.id.kejiacai: {
                RecipeNavigator.navigate(activity,"0010001041",activity.getString(R.string.kejiacai));
                break;
            }
            case R.id.shanghaicai:{
                RecipeNavigator.navigate(activity,"0010001036",activity.getString(R.string.shanghaicai));
                break;
            }
            case R.id.chuancai:{
                RecipeNavigator.navigate(activity,"0010001031",activity.getString(R.string.chuancai));
                break;
            }
            case R.id.xibeicai:{
                RecipeNavigator.navigate(activity,"0010001040",activity.getString(R.string.xibeicai));
                break;
            }
            //tab导航
            case R.id.tv_breakfast: {
                EventBus.getDefault().post(new MenuChangeEvent("0010001014"));
                highlightTab(breakfastView);
                break;
            }
            case R.id.tv_lunch: {
                EventBus.getDefault().post(new MenuChangeEvent("0010001013"));
                highlightTab(lunchView);
                break;
            }
            case R.id.tv_afternoon_tea:{
                EventBus.getDefault().post(new MenuChangeEvent("0010001012"));
                highlightTab(afternoonTeaView);
                break;
            }
            case R.id.tv_dinner:{
                EventBus.getDefault().post(new MenuChangeEvent("0010001011"));
                highlightTab(dinnerView);
                break;
            }
        }
    }
}
