/*
 * Groups four lists as a Serializable bean: BannerBean entries, CookBook items, and two ZtBean
 * lists, hotZt and newZt. Each getter returns the list reference it was given, so changes made
 * through it show up in this object. A list that was never set reads as null, so callers must
 * check for null before iterating.
 */
package com.cynelin.cookbook.home.bean;

import com.cynelin.cookbook.zt.bean.ZtBean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页的对象
 */

public class HomeResult implements Serializable {
    private List<BannerBean> banner;
    private List<CookBook> cookbookList;
    /**
     * hotZt and newZt share the ZtBean type, so only the field they came from tells them apart.
     */
    private List<ZtBean> hotZt;
    private List<ZtBean> newZt;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<CookBook> getCookbookList() {
        return cookbookList;
    }

    public List<ZtBean> getHotZt() {
        return hotZt;
    }

    public List<ZtBean> getNewZt() {
        return newZt;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public void setCookbookList(List<CookBook> cookbookList) {
        this.cookbookList = cookbookList;
    }

    public void setHotZt(List<ZtBean> hotZt) {
        this.hotZt = hotZt;
    }

    public void setNewZt(List<ZtBean> newZt) {
        this.newZt = newZt;
    }
}
