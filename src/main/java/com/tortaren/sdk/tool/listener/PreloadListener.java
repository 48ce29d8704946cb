/*
 * Two-way result of a preload: success, or an error code with its message.
 */
package com.tortaren.sdk.tool.listener;

public interface PreloadListener {
    void onSuccess();

    void onError(int code, String msg);
}
