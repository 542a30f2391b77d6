/*
 * A node of the category tree, parsed from JSON; childs holds nested nodes of the same type, so
 * the tree can have any depth.
 */
package com.cynelin.cookbook.classify.model;

import java.util.List;

/**
 * One category with its child categories; checked marks the one shown in the classify grid.
 */
public class ClassifyItem {
    private CategoryInfo categoryInfo;
    /**
     * Null when the JSON has no children; ClassifyGridAdapter.setItems accepts that as an empty
     * grid.
     */
    private List<ClassifyItem> childs;
    private boolean checked;

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public List<ClassifyItem> getChilds() {
        return childs;
    }

    public void setChilds(List<ClassifyItem> childs) {
        this.childs = childs;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
