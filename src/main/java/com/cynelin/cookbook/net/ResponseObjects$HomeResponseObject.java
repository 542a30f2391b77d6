/*
 * Fixes BaseResponse's payload to one HomeResult holding the four grouped lists.
 */
package com.cynelin.cookbook.net;

import com.cynelin.cookbook.home.bean.HomeResult;
import com.cynelin.net.data.response.newsapi.BaseResponse;

public class ResponseObjects$HomeResponseObject extends BaseResponse<HomeResult> {
}
