/*
 * Binds the generic server envelope to concrete result types, so the parser fills result as a
 * category tree or one recipe.
 */
package com.cynelin.cookbook.bean;

import com.cynelin.cookbook.classify.model.ClassifyResult;
import com.cynelin.cookbook.detail.model.CollectionItem;
import com.cynelin.net.data.response.newsapi.BaseResponse;

public class Responses {

    public static class CategoryResponse extends BaseResponse<ClassifyResult> {
    }

    public static class DetailResponse extends BaseResponse<CollectionItem> {
    }
}
