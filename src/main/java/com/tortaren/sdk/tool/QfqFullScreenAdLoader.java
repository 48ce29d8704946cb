/*
 * Contract for full-screen ads; the overloads add whether a cached ad may be used and whether a
 * loading view is shown, and the close callback carries an ad id.
 */
package com.tortaren.sdk.tool;

public interface QfqFullScreenAdLoader {
    void loadFullScreenAd(FullScreenAdListener listener);

    void loadFullScreenAd(FullScreenAdListener listener, boolean applyCache);

    void loadFullScreenAd(FullScreenAdListener listener, boolean applyCache, boolean showLoading);

    interface FullScreenAdListener {
        void onAdClose(String adId);

        void onAdShow();

        void onAdVideoBarClick();

        void onError(int code, String message);

        void onSkippedVideo();
    }
}
