/*
 * Contract for warming the ad cache by ad code, with full-screen and reward video kept apart; the
 * listener is just a PreloadListener, so success and failure arrive through its callbacks.
 */
package com.tortaren.sdk.tool;

import com.tortaren.sdk.tool.listener.PreloadListener;

public interface QfqAdCacheLoader {
    void cacheFullscreen(String adCode, CacheLoadListener listener);

    void cacheVideo(String adCode, CacheLoadListener listener);

    interface CacheLoadListener extends PreloadListener {
    }
}
