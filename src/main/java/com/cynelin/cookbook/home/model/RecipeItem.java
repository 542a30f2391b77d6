/*
 * A recipe as list and search answers carry it, and the base of what the detail screen and the
 * history and collection lists keep. The menu id is its identity: DetailActivity matches list
 * entries by it and RecipeNavigator opens a recipe by it.
 */
package com.cynelin.cookbook.home.model;

import java.util.List;

public class RecipeItem {
    private String menuId;
    private String name;
    private String thumbnail;
    private List<String> ctgIds;
    private String ctgTitles;
    /**
     * May be null; the detail screen then skips title, cover and steps.
     */
    private Recipe recipe;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<String> getCtgIds() {
        return ctgIds;
    }

    public void setCtgIds(List<String> ctgIds) {
        this.ctgIds = ctgIds;
    }

    public String getCtgTitles() {
        return ctgTitles;
    }

    public void setCtgTitles(String ctgTitles) {
        this.ctgTitles = ctgTitles;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }
}
