/*
 * Starts the screens for a recipe, a category and a rank. Arguments travel as string extras under
 * fixed keys; the detail key is DetailActivity.MENU_ID.
 */
package com.cynelin.cookbook.navigation;

import android.content.Context;
import android.content.Intent;

import com.cynelin.cookbook.detail.DetailActivity;
import com.cynelin.cookbook.more.MoreActivity;
import com.cynelin.cookbook.rank.MoreRankActivity;

/**
 * The screens a recipe, a category or a rank opens.
 */
public class RecipeNavigator {

    /**
     * None of these methods adds FLAG_ACTIVITY_NEW_TASK, which startActivity needs from a
     * non-activity context, so callers pass an Activity.
     */
    public static void openRecipe(Context context, String menuId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.MENU_ID, menuId);
        context.startActivity(intent);
    }

    /**
     * cid is a category id, as ClassifyGridAdapter passes it from CategoryInfo.getCtgId.
     */
    public static void navigate(Context context, String cid, String title) {
        Intent intent = new Intent(context, MoreActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }

    public static void openMore(Context context, String rankName) {
        Intent intent = new Intent(context, MoreRankActivity.class);
        intent.putExtra("RANK_NAME", rankName);
        context.startActivity(intent);
    }
}
