/*
 * Fixes BaseResponse's payload to a single DetailBean, with no added members.
 */
package com.cynelin.cookbook.net;

import com.cynelin.cookbook.detail.bean.DetailBean;
import com.cynelin.net.data.response.newsapi.BaseResponse;

public class ResponseObjects$DetailResponseObject extends BaseResponse<DetailBean> {
}
