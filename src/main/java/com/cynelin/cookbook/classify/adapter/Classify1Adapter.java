/*
 * Lists top-level recipe categories as one-line names in a RecyclerView. Tapping a row unchecks
 * every item, checks the tapped one, hands its children to the owning ClassifyFragment through
 * showClassifies and redraws all rows so the checked style moves. The checked flag lives on the
 * ClassifyItem objects in the shared items list, so it survives rebinding and scrolling.
 */
package com.cynelin.cookbook.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.cookbook.R;
import com.cynelin.cookbook.classify.ClassifyFragment;
import com.cynelin.cookbook.classify.model.ClassifyItem;

import java.util.ArrayList;
import java.util.List;

public class Classify1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ClassifyFragment fragment;
    /**
     * updateItems refills this list in place, so the list object itself is never replaced.
     */
    private List<ClassifyItem> items = new ArrayList<>();

    public Classify1Adapter(Context context, ClassifyFragment fragment) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Replaces the contents with infos. A null or empty list keeps the current rows and only
     * triggers a redraw.
     */
    public void updateItems(final List<ClassifyItem> infos) {
        if (infos == null || infos.size() == 0) {
        } else {
            items.clear();
            notifyDataSetChanged();
            items.addAll(infos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null? items.size(): 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group,
                                                      int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_classify1, group, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).bind(position);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public ItemViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.tv_name);
        }

        /**
         * Rows with no item, no category or an empty name return early and keep whatever the
         * recycled view last showed.
         */
        public void bind(int position) {
            final ClassifyItem item = items.get(position);
            if(item == null || item.getCategoryInfo() == null
                    || TextUtils.isEmpty(item.getCategoryInfo().getName())){
                return;
            }
            // Both branches set text colour and background because views are recycled. Checked
            // rows get color_fbce5b text on custom_white, and the others get color_333333 on
            // transparent.
            if(item.isChecked()) {
                nameView.setTextColor(context.getResources().getColor(R.color.color_fbce5b));
                nameView.setBackgroundResource(R.color.custom_white);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
                nameView.setBackgroundResource(R.color.transparent);
            }
            // Removes every occurrence of the an and select_cookbook string resources from the
            // name before display. HomeFragment applies the same cleanup to its tab titles.
            String name = item.getCategoryInfo().getName().replace(context.getString(R.string.an),"").replace(context.getString(R.string.select_cookbook),"");
            nameView.setText(name);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first keeps at most one item checked.
                    for(int i=0; i<items.size(); i++) {
                        items.get(i).setChecked(false);
                    }
                    item.setChecked(true);
                    if(fragment != null) {
                        fragment.showClassifies(item.getChilds());
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
