/*
 * Feed loader that shows an AppLovin MAX MREC MaxAdView. The view is scaled to the screen width
 * minus 70 dp and keeps a 320:270 shape. loadFeedAd sets a type 0 reporter, replaces the
 * container's content with the view, registers an inline listener that reports each callback and
 * forwards it to the FeedAdListener, and then starts the load. Load failures and display failures
 * both become error 7000. Hidden, expanded and collapsed events are ignored.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.tortaren.sdk.tool.QfqFeedAdLoader;
import com.tortaren.sdk.tool.adselect.AdSelector;
import com.tortaren.sdk.tool.adselect.DensityUtils;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.tortaren.sdk.tool.model.QfqEventReporter;

public class MaxFeedLoader extends AdLoaderBase implements QfqFeedAdLoader {
    private MaxAdView maxAdView;

    public MaxFeedLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity) {
        super(adSlot, adInfo, activity, false);
    }

    @Override
    public void loadFeedAd(ViewGroup adContainer, FeedAdListener feedAdListener) {
        eventReporter = QfqEventReporter.create(adSlot, 0, getAdInfo());
        maxAdView = new MaxAdView(getAdInfo().getAdId(), MaxAdFormat.MREC, getActivity());

        // These 320x270 dp values only fix the aspect ratio used for scaling, not the final size.
        int maxWidth = AppLovinSdkUtils.dpToPx( getActivity(), 320 );
        int maxHeight = AppLovinSdkUtils.dpToPx(getActivity(), 270 );
        int paddingX = DensityUtils.dp2px(getActivity(), 70.0F);
        int screenW = DensityUtils.getScreenWidth(getActivity()) - paddingX;
        // Float division keeps the ratio; integer division would give 0 whenever screenW is below
        // maxWidth. For example, with a 1080 px screen and 3 px per dp: paddingX is 210, screenW
        // is 870, maxWidth is 960 and maxHeight is 810. So showHeight = 870/960*810 = 734 after
        // truncation.
        int showHeight = (int) (Float.valueOf(screenW)/Float.valueOf(maxWidth)*Float.valueOf(maxHeight));
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(screenW, showHeight));

        // Clearing first leaves this ad view as the container's only child.
        adContainer.removeAllViews();
        adContainer.addView(maxAdView);

        // Set listener to handle ad events
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // The formatted text goes to both the report and the listener, so both see the
                // same code and message.
                String errInfo =String.format("code:%d,message:%s", error.getCode(), error.getMessage());
                reportEvent("QFQFeedAd", "onError", errInfo);
                feedAdListener.onError(7000, errInfo);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                String errInfo =String.format("code:%d,message:%s", error.getCode(), error.getMessage());
                reportEvent("QFQFeedAd", "onError", errInfo);
                feedAdListener.onError(7000, errInfo);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                reportEvent("QFQFeedAd", "onAdClicked", "");
                feedAdListener.onAdClicked();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // The network placement is the default code id, replaced by the unit id for
                // AppLovin's own networks.
                String codeId = ad.getNetworkPlacement();
                // Removing all whitespace makes "App Lovin" match "AppLovin" below.
                String platform = ad.getNetworkName().replaceAll("\\s*", "");
                if(platform.equals("AppLovin") || platform.equals("APPLOVIN_EXCHANGE")){
                    codeId = ad.getAdUnitId();
                }
                // Set on the shared reporter before reportEvent, so the show report carries platform,
                // code id and revenue.
                eventReporter.platform(platform).codeId(codeId).extValue("max_un").eeop("max_un").eeopCodeId(ad.getAdUnitId());
                eventReporter.biddingEcpm(AdSelector.scaleToString(ad.getRevenue()));
                reportEvent("QFQFeedAd", "onAdShow", "");
                // Records the show with the same unit id, platform and code id that were just
                // reported.
                AdSelector.recordAdShow(ad.getAdUnitId(), platform, codeId);
                feedAdListener.onAdShow();
            }
        });

        // Load the first ad
        maxAdView.loadAd();
        // Reported after loadAd has started. "adRequest" is not the name reportEvent skips.
        reportEvent("QFQFeedAd", "adRequest", "");
    }

    @Override
    public void onAdDestroy() {
        // Does nothing if loadFeedAd never ran, since the view is only created there.
        if (maxAdView != null)
            maxAdView.destroy();
    }
}
