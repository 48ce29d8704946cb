/*
 * Serves interstitial ads through the ofm interstitial API behind an AdCache, so ads can be
 * preloaded and shown later, and relays show, click, close and video errors to a
 * QfqFullScreenAdLoader.FullScreenAdListener. A public load can show a loading indicator, can
 * clear the cache, then reports the request and asks the cache to fetch with the caller's
 * listener. loadAsync, isAdReady, showAd and reportError implement AdCache.CacheableAdLoader, the
 * interface through which the cache is handed this loader. loadAsync returns an interstitial that
 * is already ready, or else loads one and retries with growing delays on failure. The listener
 * attached at show time reports network details and revenue and counts the video.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.adinfo.IAdInfo;
import com.ofm.core.api.adinfo.IFilledAdInfo;
import com.ofm.interstitial.api.OfmInterstitial;
import com.ofm.interstitial.api.OfmInterstitialListener;
import com.tortaren.sdk.tool.QfqAdCacheAbleLoader;
import com.tortaren.sdk.tool.QfqFullScreenAdLoader;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.AdSelector;
import com.tortaren.sdk.tool.adselect.Logger;
import com.tortaren.sdk.tool.adselect.RevenueTracker;
import com.tortaren.sdk.tool.listener.PreloadListener;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.tortaren.sdk.tool.model.QfqEventReporter;
import com.tortaren.sdk.tool.model.QfqTopOnOriginInfo;

import java.util.concurrent.TimeUnit;

public class OfmFullScreenAdLoader extends AdLoaderBase implements QfqFullScreenAdLoader, QfqAdCacheAbleLoader, AdCache.CacheableAdLoader<OfmInterstitial, QfqFullScreenAdLoader.FullScreenAdListener> {

    private static final String TAG = RewardVideoAdLoader.class.getSimpleName();
    /**
     * Cache for this ad unit, built from the channel, type 5 and the ad id; both fetch and preload
     * are handed this loader.
     */
    private AdCache cacheLoader;
    /**
     * Failure count for the current load, reset at the start of each loadInterstitial.
     */
    private int retryCount;

    public OfmFullScreenAdLoader(QfqAdSlot adSlot, QfqAdInfo qfqAdInfo, String adCode, Activity activity) {
        super(adSlot, qfqAdInfo, adCode, activity, true);

        // Created once in the constructor, so every load and show from this instance reports
        // through the same reporter.
        eventReporter = QfqEventReporter.create(adSlot, 5, getAdInfo());
        String channel = getAdInfo().getChannel();
        // A null ad id becomes an empty string so the cache always gets a non-null unit id.
        String adUnitId = getAdInfo().getAdId() == null ? "" : getAdInfo().getAdId();
        cacheLoader = new AdCache<OfmInterstitial, QfqFullScreenAdLoader.FullScreenAdListener>(channel, 5, adUnitId);

    }

    @Override
    public void loadFullScreenAd(QfqFullScreenAdLoader.FullScreenAdListener fullScreenAdListener) {
        // The defaults are to use the cache and to show the loading indicator.
        loadFullScreenAd(fullScreenAdListener, true);
    }

    @Override
    public void preloadAd(PreloadListener preloadListener) {
        // Preloading goes straight to the cache, so it reports no adRequest and shows no loading
        // indicator.
        cacheLoader.preload(this, preloadListener);
    }

    @Override
    public void loadFullScreenAd(QfqFullScreenAdLoader.FullScreenAdListener fullScreenAdListener, boolean applyCache) {
        loadFullScreenAd(fullScreenAdListener, applyCache, true);
    }

    @Override
    public void loadFullScreenAd(QfqFullScreenAdLoader.FullScreenAdListener fullScreenAdListener, boolean applyCache, boolean showLoading) {
        if (showLoading) {
            showLoadingWithTimeout();
        }
        if (!applyCache) {
            // Without applyCache the cache is emptied first, so the fetch that follows starts with
            // no stored ad.
            cacheLoader.clear();
        }
        // Always passes false, so every public load reports adRequest. preloadAd preloads directly
        // and reports nothing.
        requestAd(fullScreenAdListener, false);
    }


    private void requestAd(QfqFullScreenAdLoader.FullScreenAdListener fullScreenAdListener, boolean fromCache) {
        if (!fromCache) {
            reportEvent("QFQFullScreenVideoAd", "adRequest", "");
        }
        cacheLoader.fetch(this, fullScreenAdListener);
    }

    @Override
    public void showAd(OfmInterstitial ad, QfqFullScreenAdLoader.FullScreenAdListener fullScreenAdListener) {
        // showSuccess runs before the readiness check, so it happens on both paths.
        showSuccess();
        // A ready ad gets a new listener bound to this caller before it is shown, so its callbacks
        // reach the current listener rather than one from an earlier show; a null or
        // no-longer-ready ad triggers another fetch with the same listener.
        if (ad != null && isAdReady(ad)) {
            ad.setAdListener(createListener(fullScreenAdListener));
            ad.show(getActivity());
        } else {
            cacheLoader.fetch(this, fullScreenAdListener);
        }
    }

    @Override
    public boolean isAdReady(OfmInterstitial ad) {
        return ad.isAdReady();
    }

    @Override
    public void loadAsync(AdCache.CacheLoadCallback<OfmInterstitial> callback) {
        OfmInterstitial ofmInterstitial = new OfmInterstitial(getActivity(), getAdInfo().getAdId());
        // If the new interstitial already reports ready, it goes to the callback at once and no
        // load is started.
        if (ofmInterstitial.isAdReady()) {
            Log.d(TAG, "loadAdAsync: isReady");
            callback.onLoaded(getAdInfo().getAdId(), ofmInterstitial);
            return;
        }
        loadInterstitial(ofmInterstitial, callback);
    }

    /**
     * 加载广告，失败自动重试4次
     */
    private void loadInterstitial(OfmInterstitial interstitial, AdCache.CacheLoadCallback<OfmInterstitial> callback) {
        retryCount = 0;
        interstitial.setAdListener(new OfmInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded(IFilledAdInfo iFilledAdInfo) {
                if (callback != null) {
                    callback.onLoaded(getAdInfo().getAdId(), interstitial);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(OfmAdError ofmAdError) {
                // The initial attempt plus four retries makes five loads; the fifth failure sends
                // the formatted error to the callback with code 12500, and each earlier failure
                // schedules another load.
                if (retryCount >= 4) {
                    showSuccess();
                    if (callback != null) {
                        String msg = String.format("errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                                ofmAdError.getErrorCode(), ofmAdError.getErrorMsg(), ofmAdError.getPlatformErrorCode(), ofmAdError.getPlatformErrorMsg());
                        callback.onFailed(12500, msg);
                    }
                } else {
                    retryCount++;
                    // The delay doubles with each retry: retries 1 to 4 wait 2, 4, 8 and 16
                    // seconds, and the min caps the exponent at 6, which is 64 seconds.
                    long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                    // A Handler built with no arguments uses the looper of the thread running this
                    // callback, so the reload is posted back to that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The same interstitial is reloaded and still has this listener, so
                            // its next result comes back to the load callbacks above.
                            interstitial.load(null);
                        }
                    }, delay);
                }
            }

            // Show-time callbacks are not handled here because showAd replaces this listener
            // before showing.
            @Override
            public void onInterstitialAdClicked(IAdInfo iAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(IAdInfo iAdInfo) {
            }

            @Override
            public void onInterstitialAdClose(IAdInfo iAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoStart(IAdInfo iAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(IAdInfo iAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(OfmAdError ofmAdError) {
            }
        });
        interstitial.load(null);
    }


    @Override
    public void reportError(int code, String msg, QfqFullScreenAdLoader.FullScreenAdListener fullScreenAdListener) {
        // The listener always receives 12500, and the original code survives only inside the
        // message; for example code 3 with message "timeout" becomes "code:3,message:timeout".
        showSuccess();
        String message = String.format("code:%d,message:%s", code, msg);
        reportEvent("QFQFullScreenVideoAd", "onError", message);
        if (fullScreenAdListener != null) {
            fullScreenAdListener.onError(12500, message);
        }
    }


    /**
     * A new listener is built for each show so that every callback reaches the listener passed to
     * that show; each call to that listener is null-checked.
     */
    private OfmInterstitialListener createListener(QfqFullScreenAdLoader.FullScreenAdListener fullScreenListener) {
        return new OfmInterstitialListener() {
            @Override
            public void onInterstitialAdClicked(IAdInfo iAdInfo) {
                reportEvent("QFQFullScreenVideoAd", "onAdClicked", "");
                if (fullScreenListener != null) {
                    fullScreenListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onInterstitialAdShow(IAdInfo iAdInfo) {
                String networkAppId = iAdInfo.getNetworkPlacementId();
                String networkName;
                String extValue;
                if (iAdInfo.getMediationId() == 1) {
                    extValue = "topon_un";
                    // firm 47 carries its actual network and placement in the origin JSON
                    if (iAdInfo.getNetworkFirmId() == 47){
                        QfqTopOnOriginInfo topOnOriginInfo = new Gson().fromJson(iAdInfo.getOriginJsonString(),QfqTopOnOriginInfo.class);
                        if (topOnOriginInfo!=null){
                            networkName = topOnOriginInfo.getExt_info().getNetworkName();
                            networkAppId = topOnOriginInfo.getExt_info().getNetworkPlacement();
                        }else {
                            networkName = "";
                        }
                    } else{
                        networkName = AdCheckUtil.getNetworkName(iAdInfo.getNetworkFirmId());
                    }
                } else if (iAdInfo.getMediationId() == 4){
                    extValue = "max_un";
                    networkName = iAdInfo.getNetworkFirmName();
                } else {
                    extValue = "topon_un";
                    networkName = "";
                }
                // The network fields are set before onAdShow is reported so the event carries
                // them.
                eventReporter.platform(networkName).codeId(networkAppId).extValue(extValue).eeop(extValue).eeopCodeId(iAdInfo.getOfmPlacementId());
                eventReporter.biddingEcpm(AdSelector.scaleToString(iAdInfo.getRevenue()));
                reportEvent("QFQFullScreenVideoAd", "onAdShow", "");
                // Beyond the report, a show records its revenue in RevenueTracker, records the
                // placement in AdSelector and increments AdSelector's video count for type 5.
                RevenueTracker.recordRevenue(iAdInfo.getRevenue());
                AdSelector.recordAdShow(iAdInfo.getOfmPlacementId(),
                        networkName, iAdInfo.getNetworkPlacementId());
                AdSelector.increaseVideoCount(5);
                if (fullScreenListener != null) {
                    fullScreenListener.onAdShow();
                }
            }

            @Override
            public void onInterstitialAdClose(IAdInfo iAdInfo) {
                if (fullScreenListener != null) {
                    // Close passes the configured ad id back to the caller.
                    fullScreenListener.onAdClose(getAdInfo().getAdId());
                }
            }

            @Override
            public void onInterstitialAdLoaded(IFilledAdInfo iFilledAdInfo) {
                // Loads for the cache go through the listener set in loadInterstitial, so this one
                // only logs.
                Logger.log(TAG, "onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(OfmAdError ofmAdError) {

            }

            @Override
            public void onInterstitialAdVideoStart(IAdInfo iAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(IAdInfo iAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(OfmAdError ofmAdError) {
                // The error goes through reportError with 12500, so the listener's message nests
                // it, as in "code:12500,message:errCode:...".
                String msg = String.format("errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                        ofmAdError.getErrorCode(), ofmAdError.getErrorMsg(), ofmAdError.getPlatformErrorCode(), ofmAdError.getPlatformErrorMsg());
                Logger.log(TAG, "msg:" + msg);
                reportError(12500, msg, fullScreenListener);
            }
        };
    }

}
