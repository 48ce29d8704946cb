// Stand-in for the Ofm mediation SDK: a loaded native (feed) ad, rendered through the caller's render class.
package com.ofm.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ofm.core.api.adinfo.OfmFilledAdInfo;

public class OfmNativeAd {
    private final OfmFilledAdInfo info;
    private final OfmNativeEventListener eventListener;

    OfmNativeAd(OfmFilledAdInfo info, OfmNativeEventListener eventListener) {
        this.info = info;
        this.eventListener = eventListener;
    }

    public View renderWithView(Context context, OfmNativeAdRender render) {
        View view = render.createView(context);
        render.renderAdView(view, new OfmFeedInfo(context));
        if (eventListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> eventListener.onAdImpressed(info));
        }
        return view;
    }

    public void onDestroy() {
    }
}
