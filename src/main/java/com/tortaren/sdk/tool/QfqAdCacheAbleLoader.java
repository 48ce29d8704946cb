/*
 * Contract for loaders that can fetch an ad before it is shown and report the result through a
 * PreloadListener.
 */
package com.tortaren.sdk.tool;

import com.tortaren.sdk.tool.listener.PreloadListener;

/**
 * A loader whose ad can be loaded into the cache ahead of showing.
 */
public interface QfqAdCacheAbleLoader {
    void preloadAd(PreloadListener preloadListener);
}
