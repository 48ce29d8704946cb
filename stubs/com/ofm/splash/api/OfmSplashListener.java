// Stand-in for the Ofm mediation SDK: splash ad events.
package com.ofm.splash.api;

import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.adinfo.IAdInfo;
import com.ofm.core.api.adinfo.IFilledAdInfo;

public interface OfmSplashListener {
    void onAdLoaded(boolean isTimeout, IFilledAdInfo info);

    void onNoAdError(OfmAdError error);

    void onAdShow(IAdInfo info);

    void onAdClick(IAdInfo info);

    void onAdDismiss(IAdInfo info);

    void onAdLoadTimeout();
}
