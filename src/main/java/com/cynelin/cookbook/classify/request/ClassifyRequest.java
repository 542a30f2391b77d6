/*
 * Names the path for the category tree; the base class builds the full address and parses the
 * answer as a CategoryResponse.
 */
package com.cynelin.cookbook.classify.request;

import com.cynelin.cookbook.bean.Responses.CategoryResponse;
import com.cynelin.net.http.BaseRequest;

/**
 * The whole category tree.
 */
public class ClassifyRequest extends BaseRequest<CategoryResponse> {

    public ClassifyRequest() {
        super(CategoryResponse.class);
    }

    @Override
    protected String getPath() {
        return "category/query";
    }
}
