// Stand-in for the Ofm mediation SDK: a splash ad, shown as a plain coloured View in the container given.
package com.ofm.splash.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.OfmSDK;
import com.ofm.core.api.adinfo.OfmFilledAdInfo;

import java.util.Map;

public class OfmSplash {
    private final String placementId;
    private final OfmSplashListener listener;
    private final OfmFilledAdInfo info;
    private boolean ready;

    public OfmSplash(Activity activity, String placementId, OfmSplashListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        this.info = new OfmFilledAdInfo(placementId);
    }

    public void setConfigMap(Map<String, Object> configMap) {
    }

    public void load(Map<String, Object> extra) {
        OfmAdError error = OfmSDK.checkLoad(placementId);
        post(() -> {
            ready = error == null;
            if (error == null) {
                listener.onAdLoaded(false, info);
            } else {
                listener.onNoAdError(error);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        View adView = new View(activity);
        adView.setBackgroundColor(Color.DKGRAY);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(() -> listener.onAdShow(info));
        post(() -> listener.onAdDismiss(info));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
