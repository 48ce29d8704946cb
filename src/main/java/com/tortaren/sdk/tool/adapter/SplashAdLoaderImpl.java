/*
 * Loads one splash ad through OfmSplash into a caller-supplied container and shows it as soon as
 * it loads, unless the load has already timed out. The loadSplashAd overloads all funnel into the
 * four-argument version. That version builds the splash with a listener, sets a config map of
 * screen size and fetch timeout, then starts the load. The listener reports show, click, close,
 * error and timeout events and forwards each to the SplashAdListener. On dismiss it hides and
 * empties the container.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.adinfo.IAdInfo;
import com.ofm.core.api.adinfo.IFilledAdInfo;
import com.ofm.splash.api.OfmSplash;
import com.ofm.splash.api.OfmSplashListener;
import com.tortaren.sdk.tool.QfqSplashAdLoader;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.tortaren.sdk.tool.model.QfqEventReporter;
import com.tortaren.sdk.tool.model.QfqTopOnOriginInfo;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.AdSelector;

import java.util.HashMap;
import java.util.Map;

public class SplashAdLoaderImpl extends AdLoaderBase implements QfqSplashAdLoader {

    private OfmSplash splashAd = null;
    /**
     * Set by onAdLoadTimeout and never cleared in this class, so after one timeout this instance
     * shows no later splash.
     */
    private boolean timedOut = false;

    public SplashAdLoaderImpl(QfqAdSlot adSlot, QfqAdInfo adInfo, String token, Activity activity) {
        super(adSlot, adInfo, token, activity, true);
        eventReporter = QfqEventReporter.create(adSlot, 1, getAdInfo());
        // The adRequest event is reported when the loader is constructed, before any loadSplashAd
        // call.
        reportEvent("QFQSplashAd", "adRequest", "");
    }

    @Override
    public void loadSplashAd(final ViewGroup container, final SplashAdListener adListener) {
        // Defaults are loading on and timeout -1, which falls back to the 5000 ms fetch timeout
        // below.
        loadSplashAd(container, adListener, true, -1);
    }

    @Override
    public void loadSplashAd(final ViewGroup container, final SplashAdListener adListener, int fetchTimeout) {
        loadSplashAd(container, adListener, true, fetchTimeout);
    }

    @Override
    public void loadSplashAd(final ViewGroup container, final SplashAdListener adListener, boolean showLoading) {
        loadSplashAd(container, adListener, showLoading, -1);
    }

    @Override
    public void loadSplashAd(final ViewGroup container, final SplashAdListener adListener, boolean showLoading,
                             int fetchTimeout) {
        // A null container ends the call before any OfmSplash is created.
        if (container == null) {
            adListener.onError(-1, "container is Null", "");
            return;
        }

        splashAd = new OfmSplash(getActivity(), getAdInfo().getAdId(), new OfmSplashListener() {
            @Override
            public void onAdDismiss(IAdInfo adInfo) {
                reportEvent("QFQSplashAd", "onAdClose", "");
                if (adListener != null) {
                    adListener.onSkip();
                }

                // Dismiss hides the container and removes the ad's views so nothing of the splash
                // stays on screen.
                container.setVisibility(View.GONE);
                container.removeAllViews();
            }

            @Override
            public void onAdShow(IAdInfo adInfo) {
                String adapterStr = "";

                String platformCodeId = adInfo.getNetworkPlacementId();
                String mediationTag = "topon_un";
                int mediationId = adInfo.getMediationId();
                // Same mediation mapping as the rewarded video loader: id 1 resolves the network
                // name (from origin JSON when the firm id is 47), id 4 uses max_un and the firm
                // name.
                if (mediationId==1){
                    if (adInfo.getNetworkFirmId() == 47) {
                        Gson gson = new Gson();
                        QfqTopOnOriginInfo originInfo = gson.fromJson(adInfo.getOriginJsonString(), QfqTopOnOriginInfo.class);
                        if (originInfo != null) {
                            adapterStr = originInfo.getExt_info().getNetworkName();
                            platformCodeId = originInfo.getExt_info().getNetworkPlacement();
                        }
                    } else {
                        adapterStr = AdCheckUtil.getNetworkName(adInfo.getNetworkFirmId());
                    }
                }else if (adInfo.getMediationId() ==4){
                    mediationTag = "max_un";
                    adapterStr = adInfo.getNetworkFirmName();
                }

                // The reporter is filled before reportEvent so that the onAdShow event carries these
                // fields.
                eventReporter.platform(adapterStr).codeId(platformCodeId).extValue(mediationTag).eeop(mediationTag).eeopCodeId(adInfo.getOfmPlacementId());
                eventReporter.biddingEcpm(AdSelector.scaleToString(adInfo.getRevenue()));
                reportEvent("QFQSplashAd", "onAdShow", "");
                if (adListener != null) {
                    adListener.onAdShow();
                }

            }

            @Override
            public void onAdClick(IAdInfo adInfo) {
                reportEvent("QFQSplashAd", "onAdVideoBarClick", "");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(boolean isTimeout, IFilledAdInfo iFilledAdInfo) {
                // Shows only if onAdLoadTimeout has not fired. The container is made visible
                // before show and brought to front after, so the ad draws above sibling views.
                if (!timedOut) {
                    container.setVisibility(View.VISIBLE);
                    splashAd.show(getActivity(), container);
                    container.bringToFront();
                }
            }

            @Override
            public void onNoAdError(OfmAdError ofmAdError) {
                String errorValue = String.format("errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                        ofmAdError.getErrorCode(), ofmAdError.getErrorMsg(), ofmAdError.getPlatformErrorCode(), ofmAdError.getPlatformErrorMsg());
                reportEvent("QFQSplashAd", "onError", errorValue);
                if (adListener != null) {
                    // The listener gets 12100 with the formatted OFM error fields and an empty
                    // third argument.
                    adListener.onError(12100, errorValue, "");
                }
            }

            @Override
            public void onAdLoadTimeout() {
                reportEvent("QFQSplashAd", "onTimeout", "");
                timedOut = true;
                if (adListener != null) {
                    adListener.onTimeout();
                }
            }
        });
        // The full display size in pixels goes into the config as key_width and key_height.
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = getActivity().getResources().getDisplayMetrics().heightPixels;
        Map<String, Object> configMap = new HashMap<>();

        configMap.put("key_width", width);
        configMap.put("key_height", height);

        // fetchTimeout is in seconds, so 3 becomes 3000 ms. Zero or a negative value, including
        // the -1 default, gives 5000 ms.
        if (fetchTimeout > 0) {
            configMap.put("fetch_timeout", fetchTimeout * 1000);
        } else {
            configMap.put("fetch_timeout", 5000);
        }
        // The config map is set before load, so the size and timeout apply to this load.
        splashAd.setConfigMap(configMap);
        splashAd.load(null);

    }
}
