/*
 * Callback for a reward video opened by ad code: shown, closed or failed.
 */
package com.tortaren.sdk.tool;

public interface QfqRewardVideoListener {
    void onVideoShow();

    void onVideoClose();

    void onVideoError();
}
