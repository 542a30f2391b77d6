/*
 * Lists recipe items as rows with a cover, title, category titles and summary, and opens a recipe
 * through RecipeNavigator when a row is tapped. Its owner pushes lists in through setData, and
 * each row is an ItemHolder whose bind reads the item at its position in the held list.
 */
package com.cynelin.cookbook.rank.adapter;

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

public class MoreRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;

    /**
     * Only emptied or filled by setData and never reassigned, so it is never null.
     */
    private List<RecipeItem> items = new ArrayList<>();

    public MoreRankAdapter(Context context) {
        this.context=context;
    }

    /**
     * Replaces the rows only for a non-empty list; null or an empty list keeps the current rows
     * and just re-notifies. The elements are copied into the held list, and the caller's list
     * object is not kept.
     */
    public void setData(List<RecipeItem> data) {
        if(data!=null && data.size() !=0){
            items.clear();
            notifyDataSetChanged();
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }

    /**
     * The cast holds because onCreateViewHolder creates only ItemHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row its layout parameters while leaving
        // attachment to the RecyclerView.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_more_rank,parent,false));
    }

    private class ItemHolder extends RecyclerView.ViewHolder{
        private LinearLayout container;
        private ImageView cover;
        private TextView title;
        private TextView author;
        private TextView summary;
        public ItemHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ll_colloction);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_name);
            author = itemView.findViewById(R.id.tv_author);
            summary = itemView.findViewById(R.id.tv_sumary);
        }

        public void bind(final int position) {
            // Rows whose item or recipe is null are cleared, so a recycled row keeps nothing of
            // its previous binding.
            final RecipeItem item = items.get(position);
            if(item != null && item.getRecipe()!=null){
                // The recipe image wins when it is non-empty; for example, an empty img falls back
                // to the item's thumbnail, and either URL is passed to the loader along with the
                // default_main_book drawable.
                String url = "";
                if(!TextUtils.isEmpty(item.getRecipe().getImg())){
                    url = item.getRecipe().getImg();
                }else {
                    url = item.getThumbnail();
                }
                ImageLoader.getInstance().display(context,cover,url,R.drawable.default_main_book);
                title.setText(item.getRecipe().getTitle());
                author.setText(item.getCtgTitles());
                summary.setText(item.getRecipe().getSumary());
                // The listener captures this item, so a tap opens the menu id bound at that
                // moment; the next bind replaces the listener.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecipeNavigator.openRecipe(context,item.getMenuId());
                    }
                });
            }else {
                ImageLoader.getInstance().display(context,cover,null,R.drawable.default_main_book);
                title.setText(null);
                author.setText(null);
                summary.setText(null);
                container.setOnClickListener(null);
            }

        }
    }
}
