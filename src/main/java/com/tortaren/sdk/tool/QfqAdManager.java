/*
 * Contract the app uses to get ads. Two methods load and show a full-screen or reward video ad
 * straight away; the rest build a loader for a slot, and the caller then drives that loader. The
 * backup factories also take the channel that failed, so a second attempt can be made.
 * createAdCacheLoader gives a preloader, and openRewardVideo needs only an ad code.
 */
package com.tortaren.sdk.tool;

import android.app.Activity;

import com.tortaren.sdk.tool.model.QfqAdSlot;

public interface QfqAdManager {
    void loadFullScreenToNew(QfqAdSlot adSlot, Activity activity, QfqFullScreenAdLoader.FullScreenAdListener listener);

    void loadRewardVideoToNew(QfqAdSlot adSlot, Activity activity, QfqVideoAdLoader.VideoAdListener listener);

    QfqAdCacheLoader createAdCacheLoader(Activity activity);

    QfqSplashAdLoader createSplashAdLoader(QfqAdSlot adSlot, Activity activity);

    QfqSplashAdLoader createBackupSplashAdLoader(QfqAdSlot adSlot, String errChannel, Activity activity);

    QfqVideoAdLoader createVideoAdLoader(QfqAdSlot adSlot, Activity activity);

    QfqVideoAdLoader createBackupVideoAdLoader(QfqAdSlot adSlot, String errChannel, String eventName, Activity activity);

    QfqFullScreenAdLoader createFullScreenAdLoader(QfqAdSlot adSlot, Activity activity);

    QfqBannerAdLoader createBannerAdLoader(QfqAdSlot adSlot, Activity activity);

    QfqFeedAdLoader createFeedAdLoader(QfqAdSlot adSlot, Activity activity);

    QfqInteractionAdLoader createInteractionAdLoader(QfqAdSlot adSlot, Activity activity);

    QfqIconAdLoader createIconAdLoader(QfqAdSlot adSlot, Activity activity, int iconNum);

    void openRewardVideo(Activity activity, String adCode, QfqRewardVideoListener rewardVideoListener);
}
