// Stand-in for the Ofm mediation SDK: a loaded banner, a plain coloured View; taking its view shows it,
// destroying the ad takes the view off the screen.
package com.ofm.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ofm.core.api.adinfo.OfmFilledAdInfo;

public class OfmBannerAd {
    private final Context context;
    private final OfmFilledAdInfo info;
    private OfmBannerEventListener eventListener;
    private View view;

    OfmBannerAd(Context context, OfmFilledAdInfo info) {
        this.context = context;
        this.info = info;
    }

    public void setEventListener(OfmBannerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public View getBannerView() {
        if (view == null) {
            view = new View(context);
            view.setBackgroundColor(Color.LTGRAY);
            OfmBannerEventListener l = eventListener;
            if (l != null) {
                new Handler(Looper.getMainLooper()).post(() -> l.onBannerShow(info));
            }
        }
        return view;
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
