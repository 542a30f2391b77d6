/*
 * Shows a recipe's cooking steps, one row each, parsed from a JSON array into DetailStep objects.
 * The last row also carries the recipe summary from the CollectionItem passed to setRecipe. It
 * also holds a frame where a banner ad is loaded. One ad worker is shared by the whole adapter:
 * loadAd creates it, and recycleAd releases it and clears the field so a later loadAd builds a new
 * one.
 */
package com.cynelin.cookbook.detail.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solrovia.commonlib.utils.DensityUtils;
import com.solrovia.commonlib.utils.ImageLoader;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.detail.DetailActivity;
import com.cynelin.cookbook.detail.model.CollectionItem;
import com.cynelin.cookbook.detail.model.DetailStep;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor casts its Activity argument to DetailActivity, so passing any other activity
     * throws ClassCastException there.
     */
    private DetailActivity activity;
    private List<DetailStep> steps = new ArrayList<>();
    //广告
    private IAdWorker adWorker;
    //食谱信息
    private CollectionItem recipe;

    /**
     * loadAd picks one id at random.
     */
    private static final String[] AD_IDS =
            {"YOUR_AD_ID_1", "YOUR_AD_ID_2",
                    "YOUR_AD_ID_3", "YOUR_AD_ID_4",
                    "YOUR_AD_ID_5", "YOUR_AD_ID_6",
                    "YOUR_AD_ID_7"};

    public DetailAdapter(Activity activity) {
        this.activity = (DetailActivity) activity;
    }

    public void recycleAd() {
        if (adWorker != null) {
            try {
                adWorker.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            adWorker = null;
        }
    }

    /**
     * Does nothing while a worker exists, so rebinding the last row does not reload the ad. Any
     * exception from the ad SDK is printed and swallowed. When the ad fails, the failure callback
     * hides the container.
     */
    public void loadAd(final FrameLayout container) {
        try {
            if (adWorker == null) {
                adWorker = AdWorkerFactory.getAdWorker(activity, container, new AdFailureListener() {
                    @Override
                    public void onAdFailed(String message) {
                        super.onAdFailed(message);
                        container.setVisibility(View.GONE);
                    }
                }, AdType.AD_BANNER);
                // nextInt(AD_IDS.length) yields an index from 0 to 6, one for each of the seven
                // ids.
                adWorker.loadAndShow(AD_IDS[new Random().nextInt(AD_IDS.length)]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every row so the last row can pick up the new summary.
     */
    public void setRecipe(CollectionItem recipeItem) {
        this.recipe = recipeItem;
        notifyDataSetChanged();
    }

    /**
     * Appends the parsed steps to the current ones without clearing or notifying, so they appear
     * at the next notify, such as the one setRecipe makes. An empty string, or a parse that yields
     * nothing, adds nothing.
     */
    public void addStepsFromJson(String stepStr) {
        if(TextUtils.isEmpty(stepStr)) {
            return;
        }
        List<DetailStep> infos = JSON.parseArray(stepStr, DetailStep.class);
        if(infos != null && infos.size() > 0) {
            steps.addAll(infos);
        }
    }

    @Override
    public int getItemCount() {
        return steps != null ? steps.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return new DetailViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.item_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DetailViewHolder) holder).bind(position);
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView coverView;
        private TextView sumaryTitleView;
        private TextView sumaryView;
        private FrameLayout containerView;

        public DetailViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            coverView = view.findViewById(R.id.iv_cover);
            sumaryTitleView = view.findViewById(R.id.tv_sumary_title);
            sumaryView = view.findViewById(R.id.tv_sumary);
            containerView = view.findViewById(R.id.fl_container);
        }

        public void bind(int position) {
            DetailStep step = steps.get(position);
            if (step == null) {
                return;
            }

            // Steps without an image hide the cover view. Otherwise ImageLoader loads it with
            // default_main_book as the placeholder and 10dp, converted to pixels, as its last
            // argument.
            if(!TextUtils.isEmpty(step.getImg())) {
                coverView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(activity, coverView, step.getImg(), R.drawable.default_main_book,DensityUtils.dpToPx(10.0F));
            } else {
                coverView.setVisibility(View.GONE);
            }
            nameView.setText(step.getStep());
            // Only the last position shows the summary, and only when the recipe and its summary
            // text exist. For example, with 6 steps that is position 5. Every other row hides both
            // summary views, since recycled rows may still show them.
            if(position == getItemCount() - 1 && recipe != null && recipe.getRecipe() != null && !TextUtils.isEmpty(recipe.getRecipe().getSumary())) {
                sumaryTitleView.setVisibility(View.VISIBLE);
                sumaryView.setVisibility(View.VISIBLE);
                sumaryView.setText(recipe.getRecipe().getSumary());
            } else {
                sumaryTitleView.setVisibility(View.GONE);
                sumaryView.setVisibility(View.GONE);
            }
            // The ad frame also appears only on the last row. loadAd is called on every bind of
            // that row, but it creates the worker only once.
            if(position == getItemCount()-1) {
                containerView.setVisibility(View.VISIBLE);
                loadAd(containerView);
            } else {
                containerView.setVisibility(View.GONE);
            }
        }
    }
}
