/*
 * Holds the recipe rows of the paged category list. setItems replaces the rows with a first page
 * and addItems appends later pages, each followed by a full redraw. Rows use
 * item_collection_cookbook and show the cover image, title, category titles and summary of each
 * RecipeItem. A tap opens the recipe by its menu id.
 */
package com.cynelin.cookbook.more.adapter;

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
import com.cynelin.cookbook.home.model.RecipeItem;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RecipeItem> items = new ArrayList<>();

    public MoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list leaves the existing rows; a non-empty one clears them and copies its
     * entries in.
     */
    public void setItems(List<RecipeItem> list) {
        if (list != null && list.size() != 0) {
            items.clear();
            notifyDataSetChanged();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Nothing happens on a null or empty list. Otherwise entries go after the current last row, so
     * a second page of 10 after a first page of 10 fills positions 10 to 19.
     */
    public void addItems(List<RecipeItem> list){
        if(list == null || list.size() == 0){
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_cookbook, parent, false);
        return new MoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MoreViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // items is never null, being assigned only at its declaration.
        return items.size();
    }

    /**
     * An inner, non-static class, so bind reads the adapter's items and context directly.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout itemLayout;
        private ImageView coverImage;
        private TextView nameText;
        private TextView authorText;
        private TextView summaryText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_colloction);
            coverImage = itemView.findViewById(R.id.iv_cover);
            nameText = itemView.findViewById(R.id.tv_name);
            authorText = itemView.findViewById(R.id.tv_author);
            summaryText = itemView.findViewById(R.id.tv_sumary);
        }


        public void bind(int position) {
            final RecipeItem item = items.get(position);
            if (item != null && item.getRecipe() != null) {

                // Prefer the recipe image, fall back to the thumbnail
                String imageUrl = "";
                // Example: a recipe whose img is null or empty gets the item's thumbnail instead;
                // default_main_book is passed as the placeholder image.
                if (!TextUtils.isEmpty(item.getRecipe().getImg())) {
                    imageUrl = item.getRecipe().getImg();
                } else {
                    imageUrl = item.getThumbnail();
                }
                ImageLoader.getInstance().display(context, coverImage, imageUrl, R.drawable.default_main_book);
                nameText.setText(item.getRecipe().getTitle());
                authorText.setText(item.getCtgTitles());
                summaryText.setText(item.getRecipe().getSumary());

                // The listener is replaced on each bind because holders are reused across
                // positions; item is final, so the click opens the row bound now.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecipeNavigator.openRecipe(context, item.getMenuId());
                    }
                });
            }
        }
    }
}
