/*
 * Fixes BaseResponse's payload type to String in a concrete class.
 */
package com.cynelin.cookbook.net;

import com.cynelin.net.data.response.newsapi.BaseResponse;

public class ResponseObjects$AdChannelResponseObject extends BaseResponse<String> {
}
