// Stand-in for the Ofm mediation SDK: loads a native (feed) ad.
package com.ofm.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.OfmSDK;
import com.ofm.core.api.adinfo.OfmFilledAdInfo;

import java.util.Map;

public class OfmNative {
    private final String placementId;
    private OfmNativeLoadListener listener;

    public OfmNative(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void entryAdScenario(String scenarioId) {
    }

    /** A listener that also implements OfmNativeEventListener gets the loaded ad's events too. */
    public void setAdListener(OfmNativeLoadListener listener) {
        this.listener = listener;
    }

    public void setConfigMap(Map<String, Object> configMap) {
    }

    public void load(Map<String, Object> extra) {
        OfmNativeLoadListener l = listener;
        OfmAdError error = OfmSDK.checkLoad(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            if (error == null) {
                OfmFilledAdInfo info = new OfmFilledAdInfo(placementId);
                OfmNativeEventListener events = l instanceof OfmNativeEventListener ? (OfmNativeEventListener) l : null;
                l.onNativeLoaded(new OfmNativeAd(info, events), info);
            } else {
                l.onNativeFailed(error);
            }
        });
    }
}
