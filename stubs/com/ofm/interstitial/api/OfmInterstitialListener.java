// Stand-in for the Ofm mediation SDK: interstitial (full-screen) ad events.
package com.ofm.interstitial.api;

import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.adinfo.IAdInfo;
import com.ofm.core.api.adinfo.IFilledAdInfo;

public interface OfmInterstitialListener {
    void onInterstitialAdLoaded(IFilledAdInfo info);

    void onInterstitialAdLoadFail(OfmAdError error);

    void onInterstitialAdClicked(IAdInfo info);

    void onInterstitialAdShow(IAdInfo info);

    void onInterstitialAdClose(IAdInfo info);

    void onInterstitialAdVideoStart(IAdInfo info);

    void onInterstitialAdVideoEnd(IAdInfo info);

    void onInterstitialAdVideoError(OfmAdError error);
}
