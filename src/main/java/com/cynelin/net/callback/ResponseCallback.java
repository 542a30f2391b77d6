/*
 * Parsed replies, even with an error code, arrive at onSuccess.
 */
package com.cynelin.net.callback;

import com.cynelin.net.http.error.ApiError;

/**
 * Called on the main thread when a request ends.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(ApiError error);
}
