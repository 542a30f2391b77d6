/*
 * Fixes BaseResponse's payload to a List of ZtBean, the type HomeResult uses for hotZt.
 */
package com.cynelin.cookbook.net;

import com.cynelin.cookbook.zt.bean.ZtBean;
import com.cynelin.net.data.response.newsapi.BaseResponse;

import java.util.List;

public class ResponseObjects$ZtResponseObject extends BaseResponse<List<ZtBean>> {
}
