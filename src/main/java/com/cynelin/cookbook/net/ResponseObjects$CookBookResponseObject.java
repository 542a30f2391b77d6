/*
 * Fixes BaseResponse's payload to a List of CookBook, the item type HomeResult also carries.
 */
package com.cynelin.cookbook.net;

import com.cynelin.cookbook.home.bean.CookBook;
import com.cynelin.net.data.response.newsapi.BaseResponse;

import java.util.List;

public class ResponseObjects$CookBookResponseObject extends BaseResponse<List<CookBook>> {
}
