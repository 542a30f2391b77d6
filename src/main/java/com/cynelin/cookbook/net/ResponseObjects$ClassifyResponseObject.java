/*
 * Fixes BaseResponse's payload to a List of ClassifyBean, with nothing added beyond that type.
 */
package com.cynelin.cookbook.net;

import com.cynelin.cookbook.classify.bean.ClassifyBean;
import com.cynelin.net.data.response.newsapi.BaseResponse;

import java.util.List;

public class ResponseObjects$ClassifyResponseObject extends BaseResponse<List<ClassifyBean>> {
}
