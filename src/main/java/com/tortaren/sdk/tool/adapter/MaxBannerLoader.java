/*
 * Banner loader backed by an AppLovin MAX MaxAdView, with this loader registered as the view's
 * listener. loadBannerAd must run first, because it sets eventReporter and bannerListener, which
 * every callback then uses. MAX callbacks are reported through reportEvent and forwarded to the
 * BannerAdListener. Load failures and display failures both surface as error 7200. onAdDestroy
 * releases the view.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.tortaren.sdk.tool.QfqBannerAdLoader;
import com.tortaren.sdk.tool.adselect.AdSelector;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.tortaren.sdk.tool.model.QfqEventReporter;

public class MaxBannerLoader extends AdLoaderBase implements QfqBannerAdLoader, MaxAdViewAdListener {

    private MaxAdView maxAdView;
    private BannerAdListener bannerListener;
    public MaxBannerLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity) {
        super(adSlot, adInfo, activity, false);
    }

    @Override
    public void loadBannerAd(ViewGroup adContainer, BannerAdListener bannerAdListener) {
        // The reporter is created here with type 2. Until then reportEvent sends nothing.
        eventReporter = QfqEventReporter.create(adSlot, 2, getAdInfo());
        bannerListener = bannerAdListener;
        maxAdView = new MaxAdView(getAdInfo().getAdId(), getActivity());
        maxAdView.setListener(this);
        // Stretch to the width of the screen
        boolean isTablet = AppLovinSdkUtils.isTablet(getActivity());
        // The height is 90 dp on tablets and 50 dp otherwise, converted to pixels. The width fills
        // the parent.
        int heightPx = AppLovinSdkUtils.dpToPx(getActivity(), isTablet ? 90 : 50);
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        // The view is appended without clearing adContainer first.
        adContainer.addView(maxAdView);
        maxAdView.loadAd();
        // Reported with an empty param value once the request is issued.
        reportEvent("QFQBannerAd", "adRequest", "");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // For example, code 3 with message "x" becomes "code:3,message:x". The same text goes to
        // both the report and the listener.
        String errInfo =String.format("code:%d,message:%s", error.getCode(), error.getMessage());
        reportEvent("QFQBannerAd", "onRenderFail", errInfo);
        bannerListener.onError(7200, errInfo);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        String errInfo =String.format("code:%d,message:%s", error.getCode(), error.getMessage());
        reportEvent("QFQBannerAd", "onRenderFail", errInfo);
        bannerListener.onError(7200, errInfo);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        reportEvent("QFQBannerAd", "onAdClicked", "");
        bannerListener.onAdClicked();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // A hidden banner is passed on to the listener as a dislike close.
        bannerListener.onDislikeClose();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdDestroy() {
        if (maxAdView != null)
            maxAdView.destroy();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        String codeId = ad.getNetworkPlacement();
        // All whitespace is removed before matching, so "App Lovin" becomes "AppLovin".
        String platform = ad.getNetworkName().replaceAll("\\s*", "");
        // For these two network names, the ad unit id is used as the code id instead of the
        // network placement.
        if(platform.equals("AppLovin") || platform.equals("APPLOVIN_EXCHANGE")){
            codeId = ad.getAdUnitId();
        }
        // Set on the shared reporter before reportEvent, so the show report and later clones carry
        // these values.
        eventReporter.platform(platform).codeId(codeId).extValue("max_un").eeop("max_un").eeopCodeId(ad.getAdUnitId());
        eventReporter.biddingEcpm(AdSelector.scaleToString(ad.getRevenue()));
        reportEvent("QFQBannerAd", "onAdShow", "");
        // Records the show with the same unit id, platform and code id that were just reported.
        AdSelector.recordAdShow(ad.getAdUnitId(), platform, codeId);
        bannerListener.onAdShow();
    }
}
