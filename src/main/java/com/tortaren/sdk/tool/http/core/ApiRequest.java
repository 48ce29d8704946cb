/*
 * Holder for the two listener types a request takes; the caller chooses the response type.
 */
package com.tortaren.sdk.tool.http.core;

/**
 * Callbacks of a backend request: the answer, or the error.
 */
public class ApiRequest {

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(ApiError error);
    }
}
