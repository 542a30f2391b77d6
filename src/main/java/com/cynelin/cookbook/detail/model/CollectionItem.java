package com.cynelin.cookbook.detail.model;

import com.cynelin.cookbook.home.model.RecipeItem;

/**
 * A recipe as the detail screen shows it and as the collection and history lists keep it.
 */
public class CollectionItem extends RecipeItem {
}
