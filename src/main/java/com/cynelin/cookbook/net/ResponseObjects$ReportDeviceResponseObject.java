/*
 * Fixes BaseResponse's payload to a Boolean, a boxed value that can be null.
 */
package com.cynelin.cookbook.net;

import com.cynelin.net.data.response.newsapi.BaseResponse;

public class ResponseObjects$ReportDeviceResponseObject extends BaseResponse<Boolean> {

}
