/*
 * Lists CollectionItem rows in a RecyclerView using the item_collection_cookbook row layout.
 * setItems copies the given entries into the adapter's own list and redraws. Each row is then
 * filled by HistoryViewHolder.bind with the cover image, title, category titles and summary, or
 * blanked when the item or its recipe is null. Tapping a filled row opens the recipe through
 * RecipeNavigator by the item's menu id.
 */
package com.cynelin.cookbook.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.commonlib.utils.ImageLoader;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.navigation.RecipeNavigator;
import com.cynelin.cookbook.detail.model.CollectionItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<CollectionItem> items = new ArrayList<>();

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list keeps the current rows; only a non-empty list clears and replaces them.
     * The entries are copied into this adapter's own list, so the caller's list can change
     * afterwards without affecting it.
     */
    public void setItems(List<CollectionItem> collectionItems){
        if (collectionItems != null && collectionItems.size() != 0) {
            items.clear();
            notifyDataSetChanged();
            items.addAll(collectionItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items is assigned only at its declaration, so this returns its size in every case.
        return items != null?items.size():0;
    }

    /**
     * The cast holds because onCreateViewHolder creates a HistoryViewHolder for every view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HistoryViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_cookbook, parent, false);
        return new HistoryViewHolder(view);
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout itemLayout;
        private ImageView coverImage;
        private TextView nameText;
        private TextView authorText;
        private TextView summaryText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_colloction);
            coverImage = itemView.findViewById(R.id.iv_cover);
            nameText = itemView.findViewById(R.id.tv_name);
            authorText = itemView.findViewById(R.id.tv_author);
            summaryText = itemView.findViewById(R.id.tv_sumary);
        }


        /**
         * Views are written from the item and its recipe, and cleared when either is null.
         */
        public void bind(int position) {
            // position comes from RecyclerView and stays below getItemCount, so get stays in
            // range.
            final CollectionItem item = items.get(position);
            if (item != null && item.getRecipe() != null) {

                // Prefer the recipe image, fall back to the thumbnail
                String imageUrl = "";
                // Example: a recipe img that is null or an empty string fails this test, so the
                // row uses the item's thumbnail; default_main_book is passed as the placeholder
                // image either way.
                if (!TextUtils.isEmpty(item.getRecipe().getImg())) {
                    imageUrl = item.getRecipe().getImg();
                } else {
                    imageUrl = item.getThumbnail();
                }
                ImageLoader.getInstance().display(context, coverImage, imageUrl, R.drawable.default_main_book);
                nameText.setText(item.getRecipe().getTitle());
                authorText.setText(item.getCtgTitles());
                summaryText.setText(item.getRecipe().getSumary());

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecipeNavigator.openRecipe(context, item.getMenuId());
                    }
                });
            } else {
                ImageLoader.getInstance().display(context, coverImage, null, R.drawable.default_main_book);
                nameText.setText(null);
                authorText.setText(null);
                summaryText.setText(null);
                // Cleared so a reused holder that showed a filled row no longer opens that row's
                // recipe.
                itemLayout.setOnClickListener(null);
            }

        }
    }
}
