/*
 * Fixes BaseResponse's payload to one ZtResult, a CookBook list paired with ZtInfoBean.
 */
package com.cynelin.cookbook.net;

import com.cynelin.cookbook.zt.bean.ZtResult;
import com.cynelin.net.data.response.newsapi.BaseResponse;

public class ResponseObjects$ZtResultResponseObject extends BaseResponse<ZtResult> {
}
