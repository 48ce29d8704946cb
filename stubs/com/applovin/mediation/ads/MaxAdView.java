// Stand-in for the AppLovin MAX SDK: a banner or MREC view; a load fills it with a plain coloured View.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        // The format is dropped here; in MAX it picks the ad format, such as MREC instead of the
        // default banner.
        this(adUnitId, context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAdViewAdListener l = listener;
        MaxError error = null;
        if (!AppLovinSdk.getInstance(getContext()).isInitialized()) {
            error = new MaxError(-1, "SDK not initialized");
        } else if (TextUtils.isEmpty(adUnitId)) {
            error = new MaxError(-2, "ad unit id is empty");
        }
        MaxError loadError = error;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (loadError != null) {
                if (l != null) {
                    l.onAdLoadFailed(adUnitId, loadError);
                }
                return;
            }
            MaxAd ad = new MaxAd(adUnitId);
            View adView = new View(getContext());
            adView.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (l != null) {
                l.onAdLoaded(ad);
                main.post(() -> l.onAdDisplayed(ad));
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
