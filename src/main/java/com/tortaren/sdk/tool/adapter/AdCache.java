/*
 * Per-unit ad cache whose entries live in one static concurrent map, keyed by a string built from
 * channel, type and unit id. preload and fetch split the work: preload fills the entry, and fetch
 * empties it and shows the ad. All network work is left to a CacheableAdLoader, which the cache
 * asks to check readiness, load, show and report errors.
 */
package com.tortaren.sdk.tool.adapter;

import com.tortaren.sdk.tool.listener.PreloadListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loaded ads kept per (channel, type, unit id). The map is static, so every loader of the same
 * unit shares it: an ad preloaded by one loader is shown by the next fetch of any other.
 *
 * @param <A> the network's ad object
 * @param <L> the caller's listener, handed back to the loader when the ad is shown
 */
public class AdCache<A, L> {

    private static final Map<String, Object> ADS = new ConcurrentHashMap<>();

    private final String key;

    public AdCache(String channel, int type, String adUnitId) {
        // For example, channel "c", type 5 and unit "u" give the key "c_5_u".
        this.key = channel + "_" + type + "_" + adUnitId;
    }

    /**
     * Shows a cached ready ad, or loads one and shows it; a failed load goes to reportError.
     */
    public void fetch(final CacheableAdLoader<A, L> loader, final L listener) {
        // take removes the entry before the readiness check, so a cached ad that is no longer
        // ready is dropped and a fresh load follows.
        A ad = take();
        if (ad != null && loader.isAdReady(ad)) {
            loader.showAd(ad, listener);
            return;
        }
        // An ad loaded here goes straight to showAd and is never stored in the cache.
        loader.loadAsync(new CacheLoadCallback<A>() {
            @Override
            public void onLoaded(String adId, A loadedAd) {
                loader.showAd(loadedAd, listener);
            }

            @Override
            public void onFailed(int code, String msg) {
                loader.reportError(code, msg, listener);
            }
        });
    }

    /**
     * Loads an ad into the cache without showing it. A ready ad already cached answers at once.
     */
    public void preload(final CacheableAdLoader<A, L> loader, final PreloadListener preloadListener) {
        // peek leaves the entry in place, so the next fetch can take it.
        A ad = peek();
        if (ad != null && loader.isAdReady(ad)) {
            preloadListener.onSuccess();
            return;
        }
        loader.loadAsync(new CacheLoadCallback<A>() {
            @Override
            public void onLoaded(String adId, A loadedAd) {
                // Overwrites any ad already under the key; if two preloads are in flight, the
                // later answer wins.
                ADS.put(key, loadedAd);
                preloadListener.onSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                preloadListener.onError(code, msg);
            }
        });
    }

    /**
     * Drops the cached ad of this (channel, type, unit id).
     */
    public void clear() {
        ADS.remove(key);
    }

    @SuppressWarnings("unchecked")
    private A peek() {
        return (A) ADS.get(key);
    }

    // A shown ad is used up, so it leaves the cache.
    @SuppressWarnings("unchecked")
    private A take() {
        return (A) ADS.remove(key);
    }

    public interface CacheableAdLoader<A, L> {
        void showAd(A ad, L listener);

        boolean isAdReady(A ad);

        void loadAsync(CacheLoadCallback<A> callback);

        void reportError(int code, String msg, L listener);
    }

    public interface CacheLoadCallback<A> {
        void onLoaded(String adId, A ad);

        void onFailed(int code, String msg);
    }
}
