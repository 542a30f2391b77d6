/*
 * Carries the fields of one detail record as a Serializable bean: ids, titles, texts, picture
 * fields, a click count, category ids and titles, and a RecipeBean. Two getters compute their
 * result instead of returning the raw field. getOnclick replaces a zero count with a fixed number,
 * and getTitlepic adds the u1db6.ໞ prefix when the value lacks it. Every setter stores its
 * argument unchanged, so what callers read differs from what was stored only in those two fields.
 */
package com.cynelin.cookbook.detail.bean;

import android.text.TextUtils;

import com.u1db6;

import java.io.Serializable;
import java.util.List;

public class DetailBean implements Serializable {
    private String id;
    private String title;
    private String smalltext;
    private String menuId;
    private String titlepic;
    private String thumbnail;
    private long onclick;
    private String newstext;
    private String ftitle;
    private String name;
    private String ctgTitles;
    /**
     * Stored apart from ctgTitles, which is a single String; nothing here keeps the two
     * consistent.
     */
    private List<String> ctgIds;
    private RecipeBean recipe;

    public List<String> getCtgIds() {
        return ctgIds;
    }

    public String getCtgTitles() {
        return ctgTitles;
    }

    public String getFtitle() {
        return ftitle;
    }

    public String getId() {
        return id;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getName() {
        return name;
    }

    public String getNewstext() {
        return newstext;
    }

    public long getOnclick() {
        // A stored 0, which is also the default when setOnclick never ran, is reported as 1345, so
        // callers never read zero. For example, onclick 0 yields 1345 and onclick 57 yields 57.
        // Negative values pass through unchanged.
        if (onclick == 0) {
            return 1345L;
        } else {
            return onclick;
        }
    }

    public RecipeBean getRecipe() {
        return recipe;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        // Null or empty titlepic is returned unchanged, and so is a value that already contains
        // u1db6.ໞ anywhere. Otherwise u1db6.ໞ is prepended, so a value stored with the prefix is
        // not prefixed twice.
        if (!TextUtils.isEmpty(titlepic) && !titlepic.contains(u1db6.ໞ)) {
            return u1db6.ໞ + titlepic;
        } else {
            return titlepic;
        }
    }

    public void setCtgIds(List<String> ctgIds) {
        this.ctgIds = ctgIds;
    }

    public void setCtgTitles(String ctgTitles) {
        this.ctgTitles = ctgTitles;
    }

    public void setFtitle(String ftitle) {
        this.ftitle = ftitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewstext(String newstext) {
        this.newstext = newstext;
    }

    public void setOnclick(long onclick) {
        this.onclick = onclick;
    }

    public void setRecipe(RecipeBean recipe) {
        this.recipe = recipe;
    }

    public void setSmalltext(String smalltext) {
        this.smalltext = smalltext;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }
}
