/*
 * Folds every failed reply into one check, so callers can read getResult() without a null test
 * once it returns false.
 */
package com.cynelin.net.utils;

import com.cynelin.net.data.response.newsapi.BaseResponse;

public class ResponseUtils {

    /**
     * True for no response, a code other than success, or no result.
     */
    public static boolean isError(BaseResponse<?> response) {
        return response == null || response.getCode() != BaseResponse.CODE_SUCCESS
                || response.getResult() == null;
    }
}
