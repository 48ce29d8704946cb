/*
 * Icon loader that delegates to OkSpin and routes its events through QfqSpinProxy. Loading checks
 * QfqSpinProxy.readyIconMap for the ad id. It either succeeds at once or registers the load
 * listener with the proxy and asks OkSpin to load. Both show paths register the icon listener with
 * the proxy before showing.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.spin.ok.gp.OkSpin;
import com.tortaren.sdk.tool.QfqIconAdLoader;
import com.tortaren.sdk.tool.inner.QfqSpinProxy;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;

public class SpinIconLoader extends AdLoaderBase implements QfqIconAdLoader {
    public SpinIconLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity) {
        super(adSlot, adInfo, activity, false);
    }

    @Override
    public void loadIconAd(IconAdLoadListener adLoadListener) {
        String adId = getAdInfo().getAdId();
        // Any non-null entry counts as ready, and success is then reported without a new request.
        Object checkIcon = QfqSpinProxy.readyIconMap.get(adId);
        if(checkIcon == null){
            QfqSpinProxy.addPreLoadListener(adId, adLoadListener);
            OkSpin.loadIcon(adId);
        }else{
            adLoadListener.onSuccess();
        }
    }

    @Override
    public void showIconAd(ViewGroup iconContainer, IconAdListener iconAdListener) {
        String spinId = getAdInfo().getAdId();
        QfqSpinProxy.addAdListener(spinId, iconAdListener);
        View spinView = OkSpin.showIcon(spinId);
        if(spinView != null){
            // The add is skipped when the view is already a child, so a repeated show into the
            // same container neither adds it again nor resizes it.
            if(iconContainer.indexOfChild(spinView) == -1){
                spinView.setLayoutParams(new ViewGroup.LayoutParams(adSlot.getAdWidth(), adSlot.getAdHeight()));
                iconContainer.addView(spinView);
            }
        }else{
            // The listener stays registered with the proxy even on this error path.
            iconAdListener.onError(0, "iconView is null");
        }
    }

    @Override
    public void showIconAd(IconAdListener iconAdListener) {
        QfqSpinProxy.addAdListener(getAdInfo().getAdId(), iconAdListener);
        // When not ready, the caller gets -1, but its listener has already been registered with
        // the proxy.
        if(OkSpin.isInteractiveReady(getAdInfo().getAdId())){
            OkSpin.openInteractive(getAdInfo().getAdId());
        }else{
            iconAdListener.onError(-1, "Icon is not ready");
        }
    }
}
