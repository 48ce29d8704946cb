/*
 * Implements QfqAdManager by forwarding each request to LoaderFactory or QfqAdLoadActivity. The
 * only changes it adds are the slot marks for backup loads. The backup creators set param 1 (and,
 * for video, the error channel) on the caller's slot before building, and this later changes how
 * AdLoaderBase.reportEvent reports onAdShow. openRewardVideo is a separate path: it builds its own
 * slot, gets a video loader through QfqAdSdk.getAdManager(), and maps that loader's callbacks onto
 * the smaller QfqRewardVideoListener.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;

import com.tortaren.sdk.tool.QfqAdCacheLoader;
import com.tortaren.sdk.tool.QfqAdManager;
import com.tortaren.sdk.tool.QfqAdSdk;
import com.tortaren.sdk.tool.QfqBannerAdLoader;
import com.tortaren.sdk.tool.QfqFeedAdLoader;
import com.tortaren.sdk.tool.QfqFullScreenAdLoader;
import com.tortaren.sdk.tool.QfqIconAdLoader;
import com.tortaren.sdk.tool.QfqInteractionAdLoader;
import com.tortaren.sdk.tool.QfqRewardVideoListener;
import com.tortaren.sdk.tool.QfqSplashAdLoader;
import com.tortaren.sdk.tool.QfqVideoAdLoader;
import com.tortaren.sdk.tool.activity.QfqAdLoadActivity;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.factory.LoaderFactory;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;
import com.tortaren.sdk.tool.model.QfqAdSlot;

public class AdManagerImpl implements QfqAdManager {
    @Override
    public void loadFullScreenToNew(QfqAdSlot qfqAdSlot, Activity activity, QfqFullScreenAdLoader.FullScreenAdListener fullScreenAdListener) {
        // Loading is handed to QfqAdLoadActivity together with the listener, and nothing is
        // returned to the caller.
        QfqAdLoadActivity.loadFullScreenAd(activity, qfqAdSlot, fullScreenAdListener);
    }

    @Override
    public void loadRewardVideoToNew(QfqAdSlot qfqAdSlot, Activity activity, QfqVideoAdLoader.VideoAdListener videoAdListener) {
        QfqAdLoadActivity.loadRewardAd(activity, qfqAdSlot, videoAdListener);
    }

    @Override
    public QfqAdCacheLoader createAdCacheLoader(Activity activity) {
        return LoaderFactory.cacheLoader(activity);
    }

    @Override
    public QfqSplashAdLoader createSplashAdLoader(QfqAdSlot qfqAdSlot, Activity activity) {
        return LoaderFactory.splashLoader(qfqAdSlot, activity);
    }

    @Override
    public QfqSplashAdLoader createBackupSplashAdLoader(QfqAdSlot qfqAdSlot, String errChannel, Activity activity) {
        // Param 1 marks the slot as a backup load. AdLoaderBase.reportEvent checks it on onAdShow.
        // This changes the caller's slot object.
        qfqAdSlot.setParam(1);
        // errChannel is passed to the factory, not written onto the slot here, unlike
        // createBackupVideoAdLoader.
        return LoaderFactory.backupSplashLoader(qfqAdSlot, errChannel, activity);
    }

    @Override
    public QfqVideoAdLoader createVideoAdLoader(QfqAdSlot qfqAdSlot, Activity activity) {
        return LoaderFactory.videoLoader(qfqAdSlot, activity);
    }

    @Override
    public QfqVideoAdLoader createBackupVideoAdLoader(QfqAdSlot qfqAdSlot, String errChannel, String eventName, Activity activity) {
        // Both values land on the caller's slot. As a result, a later onAdShow report reads
        // "1,<errChannel>" for a non-empty channel. eventName goes only to the factory.
        qfqAdSlot.setParam(1);
        qfqAdSlot.setErrChannel(errChannel);
        return LoaderFactory.backupVideoLoader(qfqAdSlot, eventName, activity);
    }

    @Override
    public QfqFullScreenAdLoader createFullScreenAdLoader(QfqAdSlot qfqAdSlot, Activity activity) {
        return LoaderFactory.fullScreenLoader(qfqAdSlot, activity);
    }

    @Override
    public QfqBannerAdLoader createBannerAdLoader(QfqAdSlot qfqAdSlot, Activity activity) {
        return LoaderFactory.bannerLoader(qfqAdSlot, activity);
    }

    @Override
    public QfqFeedAdLoader createFeedAdLoader(QfqAdSlot qfqAdSlot, Activity activity) {
        return LoaderFactory.feedLoader(qfqAdSlot, activity);
    }

    @Override
    public QfqInteractionAdLoader createInteractionAdLoader(QfqAdSlot qfqAdSlot, Activity activity) {
        return LoaderFactory.interactionLoader(qfqAdSlot, activity);
    }

    @Override
    public QfqIconAdLoader createIconAdLoader(QfqAdSlot qfqAdSlot, Activity activity, int iconNum) {
        return LoaderFactory.iconLoader(qfqAdSlot, activity, iconNum);
    }

    @Override
    public void openRewardVideo(Activity activity, String adCode, QfqRewardVideoListener rewardVideoListener) {
        String useAdCode = adCode;
        String userId;
        if(AdCheckUtil.isEmpty(adCode)){
            // When AdCheckUtil.isEmpty reports the code empty, the builder receives null instead
            // of the empty value.
            useAdCode = null;
        }
        userId = QfqSdkInitializer.getInstance().getDeviceId();
        if(AdCheckUtil.isEmpty(userId))userId = "userId123";
        QfqAdSlot rewardSlot = new QfqAdSlot.Builder()
                .adCode(useAdCode)
                .adViewAcceptedSize(1080, 1920)
                .userId(userId).build();
        // Built through QfqAdSdk.getAdManager() rather than through this instance, so the manager
        // the SDK returns decides which loader is created.
        QfqVideoAdLoader rewardLoader = QfqAdSdk.getAdManager().
                createVideoAdLoader(rewardSlot, activity);
        rewardLoader.loadVideoAd(new QfqVideoAdLoader.VideoAdListener() {
            @Override
            public void onError(int code, String message, String qfqAdSite, String adUnionId) {
                // The code, message, site and union id are discarded; the listener only learns
                // that the video failed.
                rewardVideoListener.onVideoError();
            }

            // No reward callback reaches QfqRewardVideoListener, because reward verification is
            // not forwarded.
            @Override
            public void onRewardVerify() {

            }

            @Override
            public void onSkippedVideo() {
                // Skipping and closing both end in onVideoClose, so the listener cannot tell them
                // apart.
                rewardVideoListener.onVideoClose();
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdShow() {
                rewardVideoListener.onVideoShow();
            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onAdClose(String qfqAdSite) {
                rewardVideoListener.onVideoClose();
            }

            @Override
            public void onDownloadFailed(int percent, String apkName) {

            }

            @Override
            public void onDownloadFinished() {

            }
        });
    }
}
