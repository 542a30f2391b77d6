/*
 * Fixes BaseResponse's payload to a List of Ingredients, and declares nothing else.
 */
package com.cynelin.cookbook.net;

import com.cynelin.cookbook.ingredients.bean.Ingredients;
import com.cynelin.net.data.response.newsapi.BaseResponse;

import java.util.List;

public class ResponseObjects$IngredientsResponseObject extends BaseResponse<List<Ingredients>> {
}
