/*
 * Carries the exception message from BaseRequest, which is never null there; at worst it is the
 * text "null".
 */
package com.cynelin.net.http.error;

/**
 * A request that could not reach the server or whose answer could not be read.
 */
public class ApiError {
    private String message;

    public ApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
