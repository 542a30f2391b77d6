/*
 * Holds the page number and both filters and turns them into a search path; the base class adds
 * the address and parses the answer as ApiResponse.
 */
package com.cynelin.cookbook.home.request;

import com.cynelin.cookbook.bean.response.ApiResponse;
import com.cynelin.net.http.BaseRequest;

/**
 * One page of the recipes of a category and/or whose name has a word; empty strings match all.
 */
public class RecipeListRequest extends BaseRequest<ApiResponse> {
    private int page;
    private String cid;
    private String name;

    public RecipeListRequest(int page, String cid, String name) {
        super(ApiResponse.class);
        this.page = page;
        this.cid = cid;
        this.name = name;
    }

    @Override
    protected String getPath() {
        // Text is URL-encoded and null is sent empty: page 2, cid "" and name "fried rice" give
        // recipe/search?page=2&cid=&name=fried+rice.
        return "recipe/search?page=" + page + "&cid=" + encode(cid) + "&name=" + encode(name);
    }
}
