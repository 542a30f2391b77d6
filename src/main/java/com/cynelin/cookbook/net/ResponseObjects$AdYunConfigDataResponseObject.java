/*
 * Fixes BaseResponse's payload to one AdConfigResult, with no fields or behavior added.
 */
package com.cynelin.cookbook.net;

import com.cynelin.cookbook.common.adconfig.AdConfigResult;
import com.cynelin.net.data.response.newsapi.BaseResponse;

public class ResponseObjects$AdYunConfigDataResponseObject extends BaseResponse<AdConfigResult> {
}
