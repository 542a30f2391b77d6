/*
 * Pairs a List of CookBook items with one ZtInfoBean as a Serializable bean. Both getters return
 * the stored references, which are null until set.
 */
package com.cynelin.cookbook.zt.bean;

import com.cynelin.cookbook.home.bean.CookBook;

import java.io.Serializable;
import java.util.List;

/**
 * 专题查看更多的实体类
 */

public class ZtResult implements Serializable {
    /**
     * Uses the same CookBook type as HomeResult, so getTitlepic and getOnclick normalize these
     * items in the same way.
     */
    private List<CookBook> cookbookList;
    private ZtInfoBean ztInfo;

    public List<CookBook> getCookbookList() {
        return cookbookList;
    }

    public ZtInfoBean getZtInfo() {
        return ztInfo;
    }

    public void setCookbookList(List<CookBook> cookbookList) {
        this.cookbookList = cookbookList;
    }

    public void setZtInfo(ZtInfoBean ztInfo) {
        this.ztInfo = ztInfo;
    }
}
