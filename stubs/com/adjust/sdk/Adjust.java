// Stand-in for the Adjust SDK: start-up attributes the install as organic.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Adjust {

    private static AdjustAttribution attribution;

    public static void onCreate(AdjustConfig config) {
        if (TextUtils.isEmpty(config.appToken)) {
            return;
        }
        final AdjustAttribution organic = new AdjustAttribution();
        // Fixed here; Adjust gets the attribution from its servers, so the network follows the
        // install's source.
        organic.network = "Organic";
        attribution = organic;
        final OnAttributionChangedListener listener = config.attributionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAttributionChanged(organic);
                }
            });
        }
    }

    /** Null until the SDK has started. */
    public static AdjustAttribution getAttribution() {
        return attribution;
    }
}
