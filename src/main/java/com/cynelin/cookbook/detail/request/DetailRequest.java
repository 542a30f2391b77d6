/*
 * Builds the path for one recipe; the menu id is URL-encoded into the query, so a null id is sent
 * as an empty value.
 */
package com.cynelin.cookbook.detail.request;

import com.cynelin.cookbook.bean.Responses.DetailResponse;
import com.cynelin.net.http.BaseRequest;

/**
 * One recipe by its menu id.
 */
public class DetailRequest extends BaseRequest<DetailResponse> {
    private String menuId;

    public DetailRequest(String menuId) {
        super(DetailResponse.class);
        this.menuId = menuId;
    }

    @Override
    protected String getPath() {
        return "recipe/query?menuId=" + encode(menuId);
    }
}
