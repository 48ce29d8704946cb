/*
 * Contract for reward video ads with cache and loading-view options; the listener covers reward
 * verification, skip, close with the ad site, and download and install progress.
 */
package com.tortaren.sdk.tool;

public interface QfqVideoAdLoader {
    void loadVideoAd(VideoAdListener adListener);

    void loadVideoAd(VideoAdListener adListener, boolean useCache);

    void loadVideoAd(VideoAdListener adListener, boolean useCache, boolean showLoading);

    interface VideoAdListener {
        void onError(int code, String message, String qfqAdSite, String adUnionId);

        void onRewardVerify();

        void onSkippedVideo();

        void onAdVideoBarClick();

        void onAdShow();

        void onInstalled();

        void onAdClose(String qfqAdSite);

        void onDownloadFailed(int percent, String apkName);

        void onDownloadFinished();
    }
}
