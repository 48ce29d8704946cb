// Stand-in for the AdFly SDK: start-up; it starts when the configuration has an app key.
package com.adfly.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdFlySdk {
    private static volatile boolean initialized;

    public static void initialize(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        initialized = !TextUtils.isEmpty(configuration.appKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationFinished();
            }
        });
    }

    /** Used by the stand-in's ad view. */
    public static boolean isInitialized() {
        return initialized;
    }
}
