/*
 * Feeds a RecyclerView of recipe rows, each built from one layout that holds both the recipe views
 * and an ad slot. Callers fill the list with replaceItems or appendItems, fetch news feed ads with
 * loadAd, and free the ad worker with releaseAd. The load callback stores the number of ads it
 * reports in adCount. bind then uses that count to pick a random ad for rows whose one-based
 * position is a multiple of five.
 */
package com.cynelin.cookbook.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.commonlib.utils.ImageLoader;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.navigation.RecipeNavigator;
import com.cynelin.cookbook.home.model.RecipeItem;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private IAdWorker adWorker;
    private Context context;
    /**
     * loadAd picks one of these four position ids at random on each call.
     */
    private String[] adIds = new String[]{
            "YOUR_AD_POSITION_ID_1",
            "YOUR_AD_POSITION_ID_2",
            "YOUR_AD_POSITION_ID_3",
            "YOUR_AD_POSITION_ID_4"
    };
    private List<RecipeItem> items;
    /**
     * Stays 0 until a load reports back, and a reported size of 0 is stored as 1, so hasAd is true
     * after any report.
     */
    private int adCount = 0;

    public HomeAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }

    public void loadAd() {

        try {
            adWorker = AdWorkerFactory.getAdWorker(context, null, new AdLoadListener() {

                @Override
                public void onAdLoaded(int size) {
                    adCount = size == 0 ? 1 : size;
                }

            }, AdType.AD_STANDARD_NEWSFEED);
            int adIndex = new Random().nextInt(adIds.length);
            adWorker.load(adIds[adIndex], 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the load call threw, so bound rows rebind and ad rows try their slot
        // again.
        notifyDataSetChanged();
    }

    /**
     * Null or empty input keeps the old rows and only sends a refresh. Otherwise the list is
     * cleared, refreshed, refilled and refreshed again.
     */
    public void replaceItems(List<RecipeItem> items) {
        if (items != null && items.size() != 0) {
            this.items.clear();
            notifyDataSetChanged();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<RecipeItem> items) {
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public boolean hasAd() {
        return adCount != 0;
    }

    public void releaseAd() {
        if (adWorker != null) {
            try {
                adWorker.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            adWorker = null;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HomeViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_cookbook, parent, false));
    }

    private class HomeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView authorView;
        private ImageView cover;
        private RelativeLayout container;
        private FrameLayout adContainer;

        public HomeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_cook_book);
            cover = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            authorView = itemView.findViewById(R.id.tv_author);
            adContainer = itemView.findViewById(R.id.fl_container);
        }

        public void bind(int position) {
            // Rows whose item or recipe is null keep whatever an earlier bind set, including the
            // slot visibility and the click listener.
            final RecipeItem item = items.get(position);
            if (item != null && item.getRecipe() != null) {
                // The recipe's own image wins when it is non-empty, otherwise the thumbnail is
                // used, and default_main_book is the fallback drawable.
                String img = !TextUtils.isEmpty(item.getRecipe().getImg()) ? item.getRecipe().getImg() : item.getThumbnail();
                ImageLoader.getInstance().display(context, cover, img, R.drawable.default_main_book);
                nameView.setText(item.getRecipe().getTitle());
                authorView.setText(item.getCtgTitles());

                // every fifth item also shows a news feed ad
                if ((position + 1) % 5 == 0) {

                    try {
                        adContainer.setVisibility(View.VISIBLE);
                        // Example: position 4 gives (4 + 1) % 5 == 0, and with adCount 3 an index
                        // from 0 to 2 is asked for. Random.nextInt needs a positive bound, so
                        // while adCount is 0 this throws, the catch prints it, and the shown slot
                        // stays empty.
                        int adIndex = new Random().nextInt(adCount);
                        View adView = adWorker.updateAdView(null, adIndex);
                        if (adView != null) {
                            // Clearing first keeps a reused row from holding its old ad beside the
                            // new one.
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    adContainer.setVisibility(View.GONE);
                }


                // Set again on each bind because holders are reused. The listener captures this
                // row's item, so a tap opens that item's menu id.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecipeNavigator.openRecipe(context, item.getMenuId());
                    }
                });
            }
        }
    }
}
