// Stand-in for the Ofm mediation SDK: a reward video; a show plays start, end, reward, then close.
package com.ofm.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.OfmSDK;
import com.ofm.core.api.adinfo.OfmFilledAdInfo;

import java.util.Map;

public class OfmRewardVideo {
    private final String placementId;
    private final OfmFilledAdInfo info;
    private OfmRewardVideoListener listener;
    private boolean ready;

    public OfmRewardVideo(Context context, String placementId) {
        this.placementId = placementId;
        this.info = new OfmFilledAdInfo(placementId);
    }

    public void setAdListener(OfmRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load(Map<String, Object> extra) {
        OfmRewardVideoListener l = listener;
        OfmAdError error = OfmSDK.checkLoad(placementId);
        post(() -> {
            ready = error == null;
            if (l == null) {
                return;
            }
            if (error == null) {
                l.onRewardedVideoAdLoaded(info);
            } else {
                l.onRewardedVideoAdFailed(error);
            }
        });
    }

    public void show(Activity activity) {
        OfmRewardVideoListener l = listener;
        if (l == null) {
            return;
        }
        if (!ready) {
            post(() -> l.onRewardedVideoAdPlayFailed(new OfmAdError("4001", "ad is not ready")));
            return;
        }
        ready = false;
        post(() -> l.onRewardedVideoAdPlayStart(info));
        post(() -> l.onRewardedVideoAdPlayEnd(info));
        post(() -> l.onReward(info));
        post(() -> l.onRewardedVideoAdClosed(info));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
