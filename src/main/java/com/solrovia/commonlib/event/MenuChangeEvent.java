/*
 * Carries one category id, fixed at construction and read back through its getter, as the payload
 * of a tab choice.
 */
package com.solrovia.commonlib.event;

/**
 * A meal tab was chosen: the feed shows this category.
 */
public class MenuChangeEvent {
    private String categoryId;

    public MenuChangeEvent(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
