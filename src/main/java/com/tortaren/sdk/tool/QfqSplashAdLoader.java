/*
 * Contract for splash ads drawn into the caller's container. The overloads add a loading-view flag
 * and a fetch timeout. The listener keeps errors, which carry an ad union id, apart from skips and
 * timeouts.
 */
package com.tortaren.sdk.tool;

import android.view.ViewGroup;

public interface QfqSplashAdLoader {
    void loadSplashAd(ViewGroup container, SplashAdListener adListener);

    void loadSplashAd(ViewGroup container, SplashAdListener adListener, int fetchTimeout);

    void loadSplashAd(ViewGroup container, SplashAdListener adListener, boolean showLoading);

    void loadSplashAd(ViewGroup container, SplashAdListener adListener, boolean showLoading, int fetchTimeout);

    interface SplashAdListener {
        void onError(int code, String message, String adUnionId);

        void onAdShow();

        void onAdClicked();

        void onSkip();

        void onTimeout();
    }
}
