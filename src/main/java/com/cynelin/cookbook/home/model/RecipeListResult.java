/*
 * One page of a recipe search answer. SearchActivity stops loading more when curPage equals total,
 * and treats a null or empty list as the end.
 */
package com.cynelin.cookbook.home.model;

import java.util.List;

/**
 * One page of recipes; total is the number of pages.
 */
public class RecipeListResult {
    private int curPage;
    private int total;
    private List<RecipeItem> list;

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RecipeItem> getList() {
        return list;
    }

    public void setList(List<RecipeItem> list) {
        this.list = list;
    }
}
