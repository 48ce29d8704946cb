/*
 * Turns an ad slot into a concrete loader. Each method asks AdSelector for the unit of the slot's
 * ad code and a type code, then picks the loader class from the unit's channel string. Splash,
 * reward and full-screen ads exist only for the TOPON channel, while banner and feed also accept
 * MAX. Icon ads are chosen by interactive platform rather than by ad code. The cache loader reuses
 * the full-screen and reward paths with a bare slot and reports an unusable loader to its listener
 * as an error.
 */
package com.tortaren.sdk.tool.factory;

import android.app.Activity;

import com.tortaren.sdk.tool.QfqAdCacheAbleLoader;
import com.tortaren.sdk.tool.QfqAdCacheLoader;
import com.tortaren.sdk.tool.QfqBannerAdLoader;
import com.tortaren.sdk.tool.QfqFeedAdLoader;
import com.tortaren.sdk.tool.QfqFullScreenAdLoader;
import com.tortaren.sdk.tool.QfqIconAdLoader;
import com.tortaren.sdk.tool.QfqInteractionAdLoader;
import com.tortaren.sdk.tool.QfqSplashAdLoader;
import com.tortaren.sdk.tool.QfqVideoAdLoader;
import com.tortaren.sdk.tool.adapter.InteractiveIconLoader;
import com.tortaren.sdk.tool.adapter.MaxBannerLoader;
import com.tortaren.sdk.tool.adapter.MaxFeedLoader;
import com.tortaren.sdk.tool.adapter.OfmBannerAdLoader;
import com.tortaren.sdk.tool.adapter.OfmFeedAdLoader;
import com.tortaren.sdk.tool.adapter.OfmFullScreenAdLoader;
import com.tortaren.sdk.tool.adapter.RIconLoader;
import com.tortaren.sdk.tool.adapter.RewardVideoAdLoader;
import com.tortaren.sdk.tool.adapter.SpinIconLoader;
import com.tortaren.sdk.tool.adapter.SplashAdLoaderImpl;
import com.tortaren.sdk.tool.adselect.AdSelector;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;

/**
 * Builds the loader for the unit AdSelector picks for a slot, by the unit's channel. A slot with
 * no unit, or a channel with no loader, gives null.
 */
public class LoaderFactory {

    // AdSelector type codes
    private static final int TYPE_FEED = 0;
    private static final int TYPE_SPLASH = 1;
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_REWARD = 4;
    private static final int TYPE_FULLSCREEN = 5;

    /**
     * Compared with QfqAdInfo.getChannel by calling equals on the constant, so a null channel just
     * fails to match.
     */
    private static final String TOPON = "topon_un";
    private static final String MAX = "max_un";

    public static QfqSplashAdLoader splashLoader(QfqAdSlot adSlot, Activity activity) {
        // The selector may find no unit for this code; that case and any channel other than TOPON
        // both end in null.
        QfqAdInfo adInfo = AdSelector.getAdInfo(adSlot.getAdCode(), TYPE_SPLASH);
        if (adInfo != null && TOPON.equals(adInfo.getChannel())) {
            return new SplashAdLoaderImpl(adSlot, adInfo, adSlot.getAdCode(), activity);
        }
        return null;
    }

    /**
     * Splash ads have one network, so the backup is built like the first load; the slot carries
     * the backup mark.
     */
    public static QfqSplashAdLoader backupSplashLoader(QfqAdSlot adSlot, String errChannel, Activity activity) {
        return splashLoader(adSlot, activity);
    }

    public static QfqVideoAdLoader videoLoader(QfqAdSlot adSlot, Activity activity) {
        QfqAdInfo adInfo = AdSelector.getAdInfo(adSlot.getAdCode(), TYPE_REWARD);
        if (adInfo != null && TOPON.equals(adInfo.getChannel())) {
            return new RewardVideoAdLoader(adSlot, adInfo, adSlot.getAdCode(), activity);
        }
        return null;
    }

    /**
     * Built like the first load; the slot carries the backup mark and the failed channel.
     */
    public static QfqVideoAdLoader backupVideoLoader(QfqAdSlot adSlot, String eventName, Activity activity) {
        return videoLoader(adSlot, activity);
    }

    public static QfqFullScreenAdLoader fullScreenLoader(QfqAdSlot adSlot, Activity activity) {
        QfqAdInfo adInfo = AdSelector.getAdInfo(adSlot.getAdCode(), TYPE_FULLSCREEN);
        if (adInfo != null && TOPON.equals(adInfo.getChannel())) {
            return new OfmFullScreenAdLoader(adSlot, adInfo, adSlot.getAdCode(), activity);
        }
        return null;
    }

    public static QfqBannerAdLoader bannerLoader(QfqAdSlot adSlot, Activity activity) {
        QfqAdInfo adInfo = AdSelector.getAdInfo(adSlot.getAdCode(), TYPE_BANNER);
        // Unlike the TOPON-only methods, the null unit is checked first so that both channels can
        // be tested in turn.
        if (adInfo == null) {
            return null;
        }
        if (TOPON.equals(adInfo.getChannel())) {
            // The banner loaders take no ad-code argument, unlike the splash, reward and
            // full-screen ones.
            return new OfmBannerAdLoader(adSlot, adInfo, activity);
        } else if (MAX.equals(adInfo.getChannel())) {
            return new MaxBannerLoader(adSlot, adInfo, activity);
        }
        return null;
    }

    public static QfqFeedAdLoader feedLoader(QfqAdSlot adSlot, Activity activity) {
        // Same channel dispatch as the banner case, using the feed type code.
        QfqAdInfo adInfo = AdSelector.getAdInfo(adSlot.getAdCode(), TYPE_FEED);
        if (adInfo == null) {
            return null;
        }
        if (TOPON.equals(adInfo.getChannel())) {
            return new OfmFeedAdLoader(adSlot, adInfo, activity);
        } else if (MAX.equals(adInfo.getChannel())) {
            return new MaxFeedLoader(adSlot, adInfo, activity);
        }
        return null;
    }

    // No interaction loader exists.
    public static QfqInteractionAdLoader interactionLoader(QfqAdSlot adSlot, Activity activity) {
        return null;
    }

    /**
     * iconNum is the interactive platform: 0 OkSpin, 1 AdFly, 2 Roulax.
     */
    public static QfqIconAdLoader iconLoader(QfqAdSlot adSlot, Activity activity, int iconNum) {
        // The unit comes from the interactive config by platform number, not from the slot's ad
        // code.
        QfqAdInfo adInfo = AdSelector.getInteractiveAdInfo(iconNum);
        if (adInfo == null) {
            return null;
        }
        // A channel outside the three known names gives null.
        switch (adInfo.getChannel()) {
            case "okspin":
                return new SpinIconLoader(adSlot, adInfo, activity);
            case "adfly":
                return new InteractiveIconLoader(adSlot, adInfo, activity);
            case "roulax":
                return new RIconLoader(adSlot, adInfo, activity);
            default:
                return null;
        }
    }

    /**
     * Preloads into the ad cache through the full-screen and reward video loaders of the code.
     */
    public static QfqAdCacheLoader cacheLoader(final Activity activity) {
        // Each call builds a fresh loader through the same selection as a direct load, so the
        // cached ad follows whichever unit is chosen at that moment.
        return new QfqAdCacheLoader() {
            @Override
            public void cacheFullscreen(String adCode, CacheLoadListener listener) {
                // Both cache methods go through preload, which checks the loader's type before
                // calling preloadAd.
                preload(fullScreenLoader(slot(adCode), activity), listener);
            }

            @Override
            public void cacheVideo(String adCode, CacheLoadListener listener) {
                preload(videoLoader(slot(adCode), activity), listener);
            }
        };
    }

    /**
     * The slot carries only the ad code; every other builder setting stays at its default.
     */
    private static QfqAdSlot slot(String adCode) {
        return new QfqAdSlot.Builder().adCode(adCode).build();
    }

    private static void preload(Object loader, QfqAdCacheLoader.CacheLoadListener listener) {
        // instanceof is false for null, so a missing loader and a loader that cannot preload both
        // take the error branch.
        if (loader instanceof QfqAdCacheAbleLoader) {
            ((QfqAdCacheAbleLoader) loader).preloadAd(listener);
        } else {
            // Code -1 with this fixed message is the only error this factory reports itself.
            listener.onError(-1, "error: AdLoader is Null");
        }
    }
}
