/*
 * Pull-to-refresh header: the list passes drag distances to onMove, calls releaseAction when the
 * finger lifts and refreshComplete when loading ends. The header's visible height is the height in
 * its inner container's layout params, and mMeasuredHeight, measured once at construction, is both
 * the refresh threshold and the fully open height. mState runs 0 normal, 1 pulled past half the
 * threshold, 2 refreshing, 3 done. setState swaps the image through switchAnimation, which shows a
 * static drawable, a pulling gif or a loading gif. After completion the header waits 200 ms, then
 * reset scrolls it shut and returns it to state 0 after 500 ms.
 */
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.solrovia.commonlib.R;
import com.solrovia.commonlib.utils.ImageLoader;

public class CustomRefreshHeader extends LinearLayout  implements BaseRefreshHeader {

    private LinearLayout mContainer;
    private int mState = 0;
    /**
     * Natural height of the header content; both the release threshold and the height held open
     * while refreshing.
     */
    public int mMeasuredHeight;


    private ImageView loadingImg;

    String loadingUrl = "file:///android_asset/list_header_loading.gif";

    String pullingUrl = "file:///android_asset/list_header_pulling.gif";

    private final int ANIMATION_STATE_NORMAL = 0;
    private final int ANIMATION_STATE_PULLING = 1;
    private final int ANIMATION_STATE_LOADING = 2;

    /**
     * Tracked apart from mState so switchAnimation can skip reloading the image that is already
     * showing.
     */
    private int animationState = 0;


    public CustomRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // 初始情况，设置下拉刷新view高度为0
        mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header, null);
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lps.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lps);
        this.setPadding(0, 0, 0, 0);
        loadingImg = mContainer.findViewById(R.id.loading);
        // The container starts at height 0, so the header is hidden; getVisibleHeight and
        // setVisibleHeight read and write this LayoutParams height, which is why it must be a
        // LinearLayout.LayoutParams for their casts.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Set here so the threshold is known before the first onMove.
        mMeasuredHeight = getMeasuredHeight();
        loadingImg.setImageResource(R.drawable.list_header_normal);

    }

    private void smoothScrollTo(int destHeight) {
        // Animates over 300 ms from the current visible height to destHeight, applying each frame
        // through setVisibleHeight, which clamps negatives to 0.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }


    /**
     * 设置加载动画的状态,这里只有3种
     */
    private void switchAnimation(int animationState) {
        if (this.animationState == animationState) {
            return;
        }
        this.animationState = animationState;
        // 先清除动画，否则没有动画出现
        Glide.clear(loadingImg);
        if (this.animationState == ANIMATION_STATE_LOADING) {
            ImageLoader.getInstance().loadImage(getContext(), loadingImg, loadingUrl, true);
        } else {

            if (this.animationState == ANIMATION_STATE_PULLING) {
                ImageLoader.getInstance().loadImage(getContext(), loadingImg, pullingUrl, true);
            } else {
                loadingImg.setImageResource(R.drawable.list_header_normal);
            }
        }


    }


    public int getState() {
        return mState;
    }

    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onMove(float delta) {
        // Only moves when the header already shows or the drag is downward; with height 0 and
        // delta -5 nothing happens.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (mState <= 1) { //说明目前状态为正常 或者下拉 而没有松开 刷新
                // With mMeasuredHeight 120, a visible height of 70 gives state 1 and 50 gives
                // state 0; states 2 and 3 are not changed by dragging.
                if (getVisibleHeight() > mMeasuredHeight / 2) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }


    @Override
    public void refreshComplete() {
        setState(3);
        // The 200 ms pause keeps state 3 visible briefly; new Handler() binds to the calling
        // thread's Looper, so this runs on that thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                reset();
            }
        }, 200);
    }

    @Override
    public boolean releaseAction() {

        int height = getVisibleHeight();
        boolean isOnRefresh = false;

        // With a threshold of 120, releasing at 150 in state 1 enters state 2 and returns true;
        // releasing at 100 returns false and the header scrolls back to 0.
        if (getVisibleHeight() > mMeasuredHeight && mState < 2) {
            setState(2);
            isOnRefresh = true;
        }

        // 完成刷新并未隐藏
        if (mState == 2 && height <= mMeasuredHeight) {
        }
        int destHeight = 0;

        //说明当前是正常状态
        if (mState != 2) {
            smoothScrollTo(destHeight);
        }

        //说明当前是刷新状态
        if (mState == 2) {
            destHeight = mMeasuredHeight;
            smoothScrollTo(destHeight);
        }


        // True only when this release started a refresh; releasing while already refreshing
        // returns false.
        return isOnRefresh;
    }

    public void reset() {
        smoothScrollTo(0);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs after the 300 ms scroll has finished, so the normal image comes back once
                // the header is hidden.
                setState(0);
            }
        }, 500);
    }

    public void setArrowImageView(int resid) {

    }

    public void setProgressStyle(int style) {

    }

    public void setState(int state) {
        // Repeated onMove calls with the same state change nothing and do not restart the
        // animation.
        if (state == mState) return;

        if (state == 2) {    // 显示进度
            smoothScrollTo(mMeasuredHeight);
        }


        switch (state) {
            case 0:
                switchAnimation(ANIMATION_STATE_NORMAL);
                break;
            case 1:

                switchAnimation(ANIMATION_STATE_PULLING);

                break;
            case 2:
                // 开始播放加载动画
                switchAnimation(ANIMATION_STATE_LOADING);


                break;
            // State 3 keeps the current image until reset brings the header back to 0.
            case 3:

                break;
            default:
        }

        mState = state;
    }


    public void setVisibleHeight(int height) {
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }


}
