/*
 * Icon loader for the interactive ad view. Loading succeeds at once. Showing either embeds an
 * InteractiveAdView sized from the slot, or opens a web module of type 1 built from the
 * interactive config. Both show paths report onAdShow right after they start, not after the ad
 * confirms it rendered.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.adfly.sdk.interactive.InteractiveAdView;
import com.tortaren.sdk.tool.QfqIconAdLoader;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.inner.QfqInnerEventUtil;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;
import com.tortaren.sdk.tool.model.QfqAdConfig;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;

public class InteractiveIconLoader extends AdLoaderBase implements QfqIconAdLoader {
    public InteractiveIconLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity) {
        super(adSlot, adInfo, activity, false);
    }

    @Override
    public void loadIconAd(IconAdLoadListener adLoadListener) {
        // No request is made, so success is reported synchronously to the caller.
        adLoadListener.onSuccess();
    }

    @Override
    public void showIconAd(ViewGroup iconContainer, IconAdListener iconAdListener) {
        InteractiveAdView interactiveAdView = new InteractiveAdView(getActivity());
        interactiveAdView.setLayoutParams(new ViewGroup.LayoutParams(adSlot.getAdWidth(), adSlot.getAdHeight()));
        interactiveAdView.showAd(false, getAdInfo().getAdId());
        // Clearing first keeps a single ad view in the container when show is called again.
        iconContainer.removeAllViews();
        iconContainer.addView(interactiveAdView);
        iconAdListener.onAdShow();
    }

    @Override
    public void showIconAd(IconAdListener iconAdListener) {
        // Type 1 is used both for this config lookup and for the web module opened below. A
        // missing config or placement id ends with error -1 and no page.
        QfqAdConfig.InteractiveConfig interactiveConfig = QfqSdkInitializer.getInstance().getInteractiveConfig(1);
        if(interactiveConfig == null || AdCheckUtil.isEmpty(interactiveConfig.getPlacementId())){
            iconAdListener.onError(-1, "interactive config is null");
            return;
        }
        // The page address is formatted from the app key, the placement id and the value from
        // getGaid.
        QfqInnerEventUtil.openWebModuleWithType(1, String.format("https://api.adfly.global/igr?partner=%s&widgetId=%s&adid=%s",
                interactiveConfig.getAppKey(), interactiveConfig.getPlacementId(), QfqSdkInitializer.getInstance().getGaid()), "", getActivity());
        iconAdListener.onAdShow();
    }
}
