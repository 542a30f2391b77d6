/*
 * The server envelope whose result is read as one page of recipes.
 */
package com.cynelin.cookbook.bean.response;

import com.cynelin.cookbook.home.model.RecipeListResult;
import com.cynelin.net.data.response.newsapi.BaseResponse;

public class ApiResponse extends BaseResponse<RecipeListResult> {
}
