/*
 * One category node as the server sends it: its id, passed as the cid of the recipe list it opens,
 * its display name and its parent's id.
 */
package com.cynelin.cookbook.classify.model;

public class CategoryInfo {
    private String ctgId;
    private String name;
    private String parentId;

    public String getCtgId() {
        return ctgId;
    }

    public void setCtgId(String ctgId) {
        this.ctgId = ctgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
