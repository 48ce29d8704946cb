/*
 * Loads one banner through the ofm banner API into a caller-supplied container and relays its
 * lifecycle to a QfqBannerAdLoader.BannerAdListener, reporting events along the way. loadBannerAd
 * must run first, because it creates the event reporter, stores the listener and container, and
 * computes the size that the callbacks use. The loader registers itself as load listener on the
 * OfmBanner and, once an ad arrives, as event listener on the popped OfmBannerAd. Load failures,
 * shows, clicks and closes therefore all arrive in this class.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ofm.banner.api.OfmBanner;
import com.ofm.banner.api.OfmBannerAd;
import com.ofm.banner.api.OfmBannerEventListener;
import com.ofm.banner.api.OfmBannerLoadListener;
import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.adinfo.IAdInfo;
import com.ofm.core.api.adinfo.IFilledAdInfo;
import com.tortaren.sdk.tool.QfqBannerAdLoader;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.AdSelector;
import com.tortaren.sdk.tool.adselect.DensityUtils;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.tortaren.sdk.tool.model.QfqEventReporter;
import com.tortaren.sdk.tool.model.QfqTopOnOriginInfo;

import java.util.HashMap;
import java.util.Map;

public class OfmBannerAdLoader extends AdLoaderBase implements QfqBannerAdLoader, OfmBannerLoadListener, OfmBannerEventListener {

    private QfqBannerAdLoader.BannerAdListener adListener;
    private OfmBanner banner;
    private OfmBannerAd bannerAd;
    private ViewGroup container;
    /**
     * Banner size in pixels, set in loadBannerAd and used both in the SDK config map and in the
     * layout params of the added view.
     */
    private int width;
    private int height;

    public OfmBannerAdLoader(QfqAdSlot adSlot, QfqAdInfo qfqAdInfo, Activity activity) {
        super(adSlot, qfqAdInfo, activity, false);

    }

    @Override
    public void loadBannerAd(ViewGroup container, QfqBannerAdLoader.BannerAdListener adListener) {
        // Media type 2 is given to the reporter here; onBannerShow later adds network details to
        // this same reporter.
        eventReporter = QfqEventReporter.create(adSlot, 2, getAdInfo());
        this.adListener = adListener;
        this.container = container;
        banner = new OfmBanner(getActivity(), getAdInfo().getAdId());
        banner.setAdListener(this);
        // Width is the screen width minus 70dp and height a fixed 50dp. For example, if 70dp
        // converts to 210 pixels on a 1080-pixel-wide screen, the width is 870.
        width = DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 70.0F);
        height = DensityUtils.dp2px(getActivity(), 50.0F);

        Map<String, Object> cfg = new HashMap<>();
        cfg.put("key_width", width);
        cfg.put("key_height", height);
        banner.setConfigMap(cfg);

        // The request event is reported right after load is started, so it is reported even when
        // the load then fails.
        banner.load(null);
        reportEvent("QFQBannerAd", "adRequest", "");
    }

    @Override
    public void onAdDestroy() {
        // Destroys both any ad still cached in the banner and the ad that was shown; either may be
        // absent if no ad arrived.
        if (banner != null) {
            OfmBannerAd cachedAd = banner.popBannerAd();
            if (cachedAd != null) {
                cachedAd.destroy();
            }
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void onBannerClicked(IAdInfo iAdInfo) {
        reportEvent("QFQBannerAd", "onAdClicked", "");
        // adListener is dereferenced without a check, so loadBannerAd must have set it before any
        // banner callback fires.
        adListener.onAdClicked();
    }

    @Override
    public void onBannerClose(IAdInfo iAdInfo) {
        adListener.onDislikeClose();
    }

    @Override
    public void onBannerFailed(OfmAdError error) {
        // The four error fields are packed into one string, reported as onRenderFail and passed to
        // the listener with code 4200.
        String msg = String.format("errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                error.getErrorCode(), error.getErrorMsg(), error.getPlatformErrorCode(), error.getPlatformErrorMsg());
        reportEvent("QFQBannerAd", "onRenderFail", msg);
        adListener.onError(4200, msg);
    }

    @Override
    public void onBannerLoaded(IFilledAdInfo iFilledAdInfo) {
        // The loaded ad is taken out of the banner's cache, and setting this loader as its event
        // listener routes the show, click and close callbacks back here.
        bannerAd = banner.popBannerAd();
        bannerAd.setEventListener(this);
        View bannerView = bannerAd.getBannerView();
        container.addView(bannerView, new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public void onBannerShow(IAdInfo iAdInfo) {
        // Mediation id 1 takes the name from the origin JSON or from AdCheckUtil, id 4 uses the
        // firm name the SDK reports, and any other id reports an empty name; networkAppId stays
        // the SDK placement id unless the origin JSON replaces it.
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
        // The network fields are set before onAdShow is reported so the event carries them;
        // AdSelector records the show with the SDK placement id, not with one read from the JSON.
        eventReporter.platform(networkName).codeId(networkAppId).extValue(extValue).eeop(extValue).eeopCodeId(iAdInfo.getOfmPlacementId());
        eventReporter.biddingEcpm(AdSelector.scaleToString(iAdInfo.getRevenue()));
        reportEvent("QFQBannerAd", "onAdShow", "");
        AdSelector.recordAdShow(iAdInfo.getOfmPlacementId(),
                networkName, iAdInfo.getNetworkPlacementId());
        adListener.onAdShow();
    }

}
