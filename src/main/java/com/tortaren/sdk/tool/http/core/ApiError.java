/*
 * Carries the message of a failed backend request, set once at construction.
 */
package com.tortaren.sdk.tool.http.core;

public class ApiError {

    private final String message;

    public ApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
