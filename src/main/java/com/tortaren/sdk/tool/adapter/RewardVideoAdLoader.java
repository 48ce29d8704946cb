/*
 * Loads and shows rewarded video ads for one slot through the OFM reward video API. An AdCache
 * keyed by channel and ad id stands between callers and the network. The loadVideoAd overloads and
 * showAd go through rewardCache.fetch, which is handed this loader. loadAsync creates a fresh
 * OfmRewardVideo and loads it with up to four delayed retries. showAd swaps that load-only
 * listener for one built by createAdListener before showing. Playback callbacks feed the shared
 * eventReporter, the revenue and show counters and the caller's VideoAdListener, and reportError
 * is the common failure exit for the caller.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.adinfo.IAdInfo;
import com.ofm.core.api.adinfo.IFilledAdInfo;
import com.ofm.rewardvideo.api.OfmRewardVideo;
import com.ofm.rewardvideo.api.OfmRewardVideoListener;
import com.tortaren.sdk.tool.QfqAdCacheAbleLoader;
import com.tortaren.sdk.tool.QfqVideoAdLoader;
import com.tortaren.sdk.tool.listener.PreloadListener;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.tortaren.sdk.tool.model.QfqEventReporter;
import com.tortaren.sdk.tool.model.QfqTopOnOriginInfo;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.AdSelector;
import com.tortaren.sdk.tool.adselect.Logger;
import com.tortaren.sdk.tool.adselect.RevenueTracker;

import java.util.concurrent.TimeUnit;

public class RewardVideoAdLoader extends AdLoaderBase implements QfqVideoAdLoader, QfqAdCacheAbleLoader, AdCache.CacheableAdLoader<OfmRewardVideo, QfqVideoAdLoader.VideoAdListener> {

    private static final String TAG = "t";
    /**
     * Cache of loaded ads for this slot; preload, showAd and every load path go through it,
     * passing this loader.
     */
    private AdCache<OfmRewardVideo, QfqVideoAdLoader.VideoAdListener> rewardCache;
    /**
     * Failure count for the current loadWithRetry run. It is reset to zero at each run's start
     * and, being a field, is shared with any run still pending.
     */
    private int retryCount;

    public RewardVideoAdLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, String token, Activity activity) {
        super(adSlot, adInfo, token, activity, true);
        eventReporter = QfqEventReporter.create(adSlot, 4, getAdInfo());
        String channel = getAdInfo().getChannel();
        String adId = getAdInfo().getAdId();
        String key;
        // A null ad id becomes an empty key, so AdCache always receives a non-null key.
        if (adId == null) {
            key = "";
        } else {
            key = adId;
        }
        rewardCache = new AdCache<>(channel, 4, key);
    }

    @Override
    public void loadVideoAd(final VideoAdListener adListener) {
        loadVideoAd(adListener, true);
    }

    @Override
    public void preloadAd(PreloadListener listener) {
        rewardCache.preload(this, listener);
    }

    @Override
    public void showAd(OfmRewardVideo cachedAd, VideoAdListener adListener) {
        // An ad that is null or no longer ready is not shown; the request goes back through
        // rewardCache.fetch with the same listener instead.
        if (cachedAd != null && cachedAd.isAdReady()) {
            showSuccess();
            // The playback listener must be attached before show so show, click, close and failure
            // reach the caller; the listener set by loadWithRetry has empty playback callbacks.
            OfmRewardVideoListener videoAdListener = createAdListener(cachedAd, adListener);
            cachedAd.setAdListener(videoAdListener);
            cachedAd.show(getActivity());
        } else {
            rewardCache.fetch(this, adListener);
        }
    }

    @Override
    public void loadVideoAd(VideoAdListener adListener, boolean useCache) {
        loadVideoAd(adListener, useCache, true);
    }

    @Override
    public void loadVideoAd(final VideoAdListener adListener, boolean useCache, boolean showLoading) {
        if (showLoading) {
            showLoadingWithTimeout();
        }

        // useCache false empties the cache first, so fetch starts from an empty cache.
        if (!useCache) {
            rewardCache.clear();
        }
        // Passes false, so every call through the public overloads reports an adRequest event
        // before fetching.
        requestAd(adListener, false);
    }

    private void requestAd(final VideoAdListener adListener, boolean isFromCache) {
        if (!isFromCache) {
            reportEvent("QFQRewardVideoAd", "adRequest", "");
        }
        rewardCache.fetch(this, adListener);
    }

    @Override
    public boolean isAdReady(OfmRewardVideo cachedAd) {
        return cachedAd.isAdReady();
    }

    @Override
    public void loadAsync(final AdCache.CacheLoadCallback<OfmRewardVideo> callback) {
        // Each call builds a new OfmRewardVideo for the slot's ad id; if it already reports ready,
        // it goes to the callback at once without loading.
        final OfmRewardVideo rewardVideo = new OfmRewardVideo(getActivity(), getAdInfo().getAdId());
        if (rewardVideo.isAdReady()) {
            callback.onLoaded(getAdInfo().getAdId(), rewardVideo);
        } else {
            loadWithRetry(rewardVideo, callback);
        }
    }

    /**
     * This listener handles only the load outcome. Its playback callbacks are empty because
     * showAd replaces it with createAdListener before showing.
     */
    private void loadWithRetry(final OfmRewardVideo ofmRewardVideo, final AdCache.CacheLoadCallback<OfmRewardVideo> callback) {
        retryCount = 0;
        ofmRewardVideo.setAdListener(new OfmRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(IFilledAdInfo iFilledAdInfo) {
                if (callback != null) {
                    callback.onLoaded(getAdInfo().getAdId(), ofmRewardVideo);
                }

            }

            @Override
            public void onRewardedVideoAdFailed(OfmAdError ofmAdError) {
                // Trace: failures one to four raise retryCount to 1, 2, 3 and 4 and schedule
                // reloads after 2, 4, 8 and 16 seconds. The fifth failure finds 4 and reports
                // 12400 with the OFM error fields.
                if (retryCount >= 4) {
                    showSuccess();
                    if (callback != null) {
                        String errorValue = String.format("errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                                ofmAdError.getErrorCode(), ofmAdError.getErrorMsg(), ofmAdError.getPlatformErrorCode(), ofmAdError.getPlatformErrorMsg());
                        callback.onFailed(12400, errorValue);
                    }
                } else {
                    retryCount++;
                    // Exponential backoff: 2^n seconds, capped at 64 seconds
                    long millis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                    // new Handler() binds to the looper of the thread delivering this failure, so
                    // the reload runs on that thread after the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the same instance, so its outcome returns to this listener
                            // and advances the shared retryCount.
                            ofmRewardVideo.load(null);
                        }
                    }, millis);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(IAdInfo info) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(IAdInfo info) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(OfmAdError ofmAdError) {
            }

            @Override
            public void onRewardedVideoAdClosed(IAdInfo info) {
            }

            @Override
            public void onRewardedVideoAdPlayClicked(IAdInfo info) {
            }

            @Override
            public void onReward(IAdInfo info) {
            }
        });
        ofmRewardVideo.load(null);
    }


    @Override
    public void reportError(int code, String msg, VideoAdListener adListener) {
        showSuccess();
        // The listener always receives 12400, with the passed code kept in the message. For
        // example, reportError(12400, "errCode:x", l) produces "code:12400,message:errCode:x".
        String errorValue = String.format("code:%d,message:%s", code, msg);
        reportEvent("QFQRewardVideoAd", "onError", errorValue);
        if (adListener != null) {
            adListener.onError(12400, errorValue, getAdInfo().getChannel(), getTag());
        }
    }

    private OfmRewardVideoListener createAdListener(final OfmRewardVideo rewardVideo, final VideoAdListener adListener) {
        return new OfmRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(IFilledAdInfo iFilledAdInfo) {

            }

            @Override
            public void onRewardedVideoAdFailed(OfmAdError ofmAdError) {

            }

            @Override
            public void onRewardedVideoAdPlayStart(IAdInfo info) {
                String adapterStr = "";
                String platformCodeId = info.getNetworkPlacementId();
                // Mediation id 1 keeps the topon_un tag and resolves the network name from the
                // origin JSON's ext_info when the firm id is 47, else from AdCheckUtil. Id 4
                // switches to max_un with the firm name. Any other id reports an empty platform
                // under topon_un.
                String mediationTag = "topon_un";
                int mediationId = info.getMediationId();
                if (mediationId==1){
                    if (info.getNetworkFirmId() == 47) {
                        Gson gson = new Gson();
                        QfqTopOnOriginInfo originInfo = gson.fromJson(info.getOriginJsonString(), QfqTopOnOriginInfo.class);
                        // A null parse result leaves the platform empty and keeps the network
                        // placement id from info.
                        if (originInfo != null) {
                            adapterStr = originInfo.getExt_info().getNetworkName();
                            platformCodeId = originInfo.getExt_info().getNetworkPlacement();
                        }
                    } else {
                        adapterStr = AdCheckUtil.getNetworkName(info.getNetworkFirmId());
                    }
                }else if (info.getMediationId() ==4){
                    mediationTag = "max_un";
                    adapterStr = info.getNetworkFirmName();
                }

                eventReporter.platform(adapterStr).codeId(platformCodeId).extValue(mediationTag).eeop(mediationTag).eeopCodeId(info.getOfmPlacementId());
                // Revenue goes through AdSelector.scaleToString before it is stored as the bidding
                // eCPM, and is filled in before the onAdShow event below is reported.
                eventReporter.biddingEcpm(AdSelector.scaleToString(info.getRevenue()));

                reportEvent("QFQRewardVideoAd", "onAdShow", "");

                RevenueTracker.recordRevenue(info.getRevenue());
                // recordAdShow gets the raw network placement id, not platformCodeId, which the
                // origin JSON may have replaced.
                AdSelector.recordAdShow(info.getOfmPlacementId(), adapterStr, info.getNetworkPlacementId());
                // The 4 here matches the value passed to QfqEventReporter.create and AdCache in
                // the constructor.
                AdSelector.increaseVideoCount(4);

                if (adListener != null) {
                    adListener.onAdShow();
                    Logger.log(TAG, "onRewardedVideoAdPlayStart listener is not null");
                } else {
                    Logger.log(TAG, "onRewardedVideoAdPlayStart listener is null");
                }
                showSuccess();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(IAdInfo info) {
                Logger.log(TAG, "onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(OfmAdError ofmAdError) {
                String errorValue = String.format("errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                        ofmAdError.getErrorCode(), ofmAdError.getErrorMsg(), ofmAdError.getPlatformErrorCode(), ofmAdError.getPlatformErrorMsg());
                // Play failure goes through reportError, which reports onError and notifies the
                // caller's listener.
                reportError(12400, errorValue, adListener);
            }

            @Override
            public void onRewardedVideoAdClosed(IAdInfo info) {
                showSuccess();
                reportEvent("QFQRewardVideoAd", "onAdClose", "");
                // Reloads the closed instance; its listener is now this one, whose load callbacks
                // are empty, so this load's outcome is not passed on.
                rewardVideo.load(null);
                if (adListener != null) {
                    adListener.onAdClose(info.getNetworkPlacementId());
                    Logger.log(TAG, "onRewardedVideoAdClosed listener is not null");
                } else {
                    Logger.log(TAG, "onRewardedVideoAdClosed listener is null");
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(IAdInfo info) {
                reportEvent("QFQRewardVideoAd", "onAdVideoBarClick", "");
                if (adListener != null) {
                    adListener.onAdVideoBarClick();
                    Logger.log(TAG, "onRewardedVideoAdPlayClicked listener is not null");
                } else {
                    Logger.log(TAG, "onRewardedVideoAdPlayClicked listener is null");
                }
            }

            @Override
            public void onReward(IAdInfo ofmAdInfo) {
            }
        };
    }
}
