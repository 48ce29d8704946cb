// Stand-in for the Ofm mediation SDK: a full-screen ad; a show plays shown, video start and end, then close.
package com.ofm.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.OfmSDK;
import com.ofm.core.api.adinfo.OfmFilledAdInfo;

import java.util.Map;

public class OfmInterstitial {
    private final String placementId;
    private final OfmFilledAdInfo info;
    private OfmInterstitialListener listener;
    private boolean ready;

    public OfmInterstitial(Context context, String placementId) {
        this.placementId = placementId;
        this.info = new OfmFilledAdInfo(placementId);
    }

    public void setAdListener(OfmInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load(Map<String, Object> extra) {
        OfmInterstitialListener l = listener;
        OfmAdError error = OfmSDK.checkLoad(placementId);
        post(() -> {
            ready = error == null;
            if (l == null) {
                return;
            }
            if (error == null) {
                l.onInterstitialAdLoaded(info);
            } else {
                l.onInterstitialAdLoadFail(error);
            }
        });
    }

    public void show(Activity activity) {
        OfmInterstitialListener l = listener;
        if (l == null) {
            return;
        }
        if (!ready) {
            post(() -> l.onInterstitialAdVideoError(new OfmAdError("4001", "ad is not ready")));
            return;
        }
        ready = false;
        post(() -> l.onInterstitialAdShow(info));
        post(() -> l.onInterstitialAdVideoStart(info));
        post(() -> l.onInterstitialAdVideoEnd(info));
        post(() -> l.onInterstitialAdClose(info));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
