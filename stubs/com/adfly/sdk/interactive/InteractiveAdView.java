// Stand-in for the AdFly SDK: the interactive ad view; once the SDK is started it shows a plain coloured area for the widget id.
package com.adfly.sdk.interactive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.adfly.sdk.core.AdFlySdk;

public class InteractiveAdView extends View {

    public InteractiveAdView(Context context) {
        super(context);
    }

    public void showAd(boolean autoOpen, String widgetId) {
        if (AdFlySdk.isInitialized() && !TextUtils.isEmpty(widgetId)) {
            setBackgroundColor(Color.LTGRAY);
        }
    }
}
