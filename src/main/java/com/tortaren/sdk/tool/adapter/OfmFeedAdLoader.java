/*
 * Loads one native feed ad through the ofm native API, renders it with FeedAdRenderer into a
 * caller-supplied container, and relays impressions, clicks and failures to a
 * QfqFeedAdLoader.FeedAdListener. loadFeedAd must be called first, since it sets the reporter,
 * listener, container and target size that the callbacks rely on. When an ad loads it is stored,
 * rendered and put in place of whatever the container held, and onAdDestroy releases it. An
 * impression resolves the network name and placement from the mediation data, fills in the
 * reporter and reports the show.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.adinfo.IAdInfo;
import com.ofm.core.api.adinfo.IFilledAdInfo;
import com.ofm.nativead.api.OfmNative;
import com.ofm.nativead.api.OfmNativeAd;
import com.ofm.nativead.api.OfmNativeEventListener;
import com.ofm.nativead.api.OfmNativeLoadListener;
import com.tortaren.sdk.tool.QfqFeedAdLoader;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.AdSelector;
import com.tortaren.sdk.tool.adselect.DensityUtils;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.tortaren.sdk.tool.model.QfqEventReporter;
import com.tortaren.sdk.tool.model.QfqTopOnOriginInfo;

import java.util.HashMap;
import java.util.Map;

public class OfmFeedAdLoader extends AdLoaderBase  implements QfqFeedAdLoader, OfmNativeLoadListener, OfmNativeEventListener {

    private OfmNative nativeLoader;
    private OfmNativeAd nativeAd;
    private QfqFeedAdLoader.FeedAdListener adListener;
    private ViewGroup container;
    private int width;
    private int height;

    public OfmFeedAdLoader(QfqAdSlot adSlot, QfqAdInfo qfqAdInfo, Activity activity) {
        super(adSlot, qfqAdInfo, activity, false);
    }


    /**
     * Needs nativeAd and container to be set, which onNativeLoaded and loadFeedAd provide. A new
     * renderer is made for each render, and the container is emptied so only this ad view remains,
     * sized to the width and height computed at load time.
     */
    private void renderNativeView() {
        FeedAdRenderer nativeAdRender = new FeedAdRenderer(getActivity());
        View nativeAdView = nativeAd.renderWithView(getActivity(),nativeAdRender);
        container.removeAllViews();
        nativeAdView.setLayoutParams(
                new FrameLayout.LayoutParams(width, height));
        container.addView(nativeAdView);
    }

    @Override
    public void loadFeedAd(ViewGroup container, QfqFeedAdLoader.FeedAdListener adListener) {
        eventReporter = QfqEventReporter.create(adSlot, 0, getAdInfo());
        this.adListener = adListener;
        this.container = container;
        nativeLoader = new OfmNative(getActivity(), getAdInfo().getAdId());
        nativeLoader.entryAdScenario(getAdInfo().getAdId());
        nativeLoader.setAdListener(this);

        // height keeps the 320:270 aspect ratio of the base size
        int baseWidth = DensityUtils.dp2px(getActivity(), 320);
        int baseHeight = DensityUtils.dp2px(getActivity(), 270);
        width = DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 70.0F);
        // The float division keeps the fraction until the final cast. For example, if width is 870
        // and baseWidth is 960 pixels with baseHeight 810, height is 870 / 960 * 810 = 734.06,
        // truncated to 734.
        height = (int) (Float.valueOf(width) / Float.valueOf(baseWidth) * Float.valueOf(baseHeight));

        // The computed pixel size is passed to the SDK under the same keys the banner loader uses.
        Map<String, Object> cfg = new HashMap<>();
        cfg.put("key_width", width);
        cfg.put("key_height", height);
        nativeLoader.setConfigMap(cfg);
        // adRequest is reported right after load starts, whatever the outcome of the load.
        nativeLoader.load(null);
        reportEvent("QFQFeedAd", "adRequest", "");
    }

    @Override
    public void onAdClicked(IAdInfo iAdInfo) {
        reportEvent("QFQFeedAd", "onAdClicked", "");
        adListener.onAdClicked();
    }

    /**
     * Video start, progress and end callbacks are ignored; nothing is reported for them.
     */
    @Override
    public void onAdVideoStart() {

    }

    @Override
    public void onAdVideoProgress(int progress) {

    }

    @Override
    public void onAdVideoEnd() {

    }

    @Override
    public void onAdDestroy() {
        // nativeAd is still null if no ad has loaded, and then there is nothing to release.
        if(nativeAd != null) {
            nativeAd.onDestroy();
        }
    }

    @Override
    public void onAdImpressed(IAdInfo iAdInfo) {
        // The impression, not the render, is what fills in the reporter's network fields, reports
        // onAdShow and records the show in AdSelector.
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
        eventReporter.platform(networkName).codeId(networkAppId).extValue(extValue).eeop(extValue).eeopCodeId(iAdInfo.getOfmPlacementId());
        eventReporter.biddingEcpm(AdSelector.scaleToString(iAdInfo.getRevenue()));
        reportEvent("QFQFeedAd", "onAdShow", "");
        AdSelector.recordAdShow(iAdInfo.getOfmPlacementId(),
                networkName, iAdInfo.getNetworkPlacementId());
        adListener.onAdShow();
    }

    @Override
    public void onNativeFailed(OfmAdError error) {
        String msg = String.format("errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                error.getErrorCode(), error.getErrorMsg(), error.getPlatformErrorCode(), error.getPlatformErrorMsg());
        // Failures go to the listener as code 12000. Unlike a show or click, no event is reported.
        adListener.onError(12000, msg);
    }


    @Override
    public void onNativeLoaded(OfmNativeAd ofmNativeAd, IFilledAdInfo iFilledAdInfo) {
        // The ad is stored before rendering because renderNativeView and onAdDestroy both read it
        // from the field.
        nativeAd = ofmNativeAd;
        renderNativeView();
    }
}
