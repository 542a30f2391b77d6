/*
 * Feeds a grid from its own copy of the list it is given. Each cell is one TextView, reused when
 * the grid hands one back, and a click opens the recipe list for that category with its name as
 * title.
 */
package com.cynelin.cookbook.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynelin.cookbook.R;
import com.cynelin.cookbook.classify.model.ClassifyItem;
import com.cynelin.cookbook.navigation.RecipeNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The children of the checked category; a child opens its recipe list.
 */
public class ClassifyGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null; setItems refills it in place.
     */
    private List<ClassifyItem> items = new ArrayList<>();

    public ClassifyGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the grid until
     * setItems runs again; null leaves the grid empty.
     */
    public void setItems(List<ClassifyItem> childs) {
        items.clear();
        if (childs != null) {
            items.addAll(childs);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, because both new and reused cells are cast to it.
        TextView nameView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_classify_grid, parent, false));
        final ClassifyItem item = items.get(position);
        if (item != null && item.getCategoryInfo() != null) {
            nameView.setText(item.getCategoryInfo().getName());
            // The listener is set on every bind so a reused cell opens its current item, not the
            // one it showed before.
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeNavigator.navigate(context, item.getCategoryInfo().getCtgId(), item.getCategoryInfo().getName());
                }
            });
        }
        return nameView;
    }
}
