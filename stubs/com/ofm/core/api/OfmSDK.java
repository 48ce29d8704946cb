// Stand-in for the Ofm mediation SDK: start-up, and the check its ad classes make before a load.
package com.ofm.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class OfmSDK {

    private static String startedAppId;

    public static void setLogDebug(boolean debug) {
    }

    public static void setPersonalizedAdState(int state) {
    }

    public static void initSDK(Context context, String appId, String appKey, String channel, OfmSDKInitListener listener) {
        boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        if (ok) {
            startedAppId = appId;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onInitSuccess();
            } else {
                listener.onInitFail("app id or app key is empty");
            }
        });
    }

    public static String getCurrentMediationConfig() {
        return startedAppId == null ? null : "{\"app_id\":\"" + startedAppId + "\"}";
    }

    /** Used by the stand-in's ad classes: the error a load answers, or null when it can load. */
    public static OfmAdError checkLoad(String placementId) {
        if (startedAppId == null) {
            return new OfmAdError("2001", "SDK not initialized");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new OfmAdError("2002", "placement id is empty");
        }
        return null;
    }
}
