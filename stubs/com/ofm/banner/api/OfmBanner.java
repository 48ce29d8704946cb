// Stand-in for the Ofm mediation SDK: loads a banner; the loaded ad is taken with popBannerAd().
package com.ofm.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.OfmSDK;
import com.ofm.core.api.adinfo.OfmFilledAdInfo;

import java.util.Map;

public class OfmBanner {
    private final Context context;
    private final String placementId;
    private OfmBannerLoadListener listener;
    private OfmBannerAd bannerAd;

    public OfmBanner(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(OfmBannerLoadListener listener) {
        this.listener = listener;
    }

    public void setConfigMap(Map<String, Object> configMap) {
    }

    public void load(Map<String, Object> extra) {
        OfmBannerLoadListener l = listener;
        OfmAdError error = OfmSDK.checkLoad(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                OfmFilledAdInfo info = new OfmFilledAdInfo(placementId);
                bannerAd = new OfmBannerAd(context, info);
                if (l != null) {
                    l.onBannerLoaded(info);
                }
            } else if (l != null) {
                l.onBannerFailed(error);
            }
        });
    }

    public OfmBannerAd popBannerAd() {
        OfmBannerAd ad = bannerAd;
        bannerAd = null;
        return ad;
    }
}
