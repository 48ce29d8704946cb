// Stand-in for the Roulax SDK: start-up; it starts when given an app key.
package com.rad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RSDK {

    public interface RSDKListener {
        void onSDKInitSuccess();

        void onSDKInitFailure(RError error);
    }

    private static final RSDK instance = new RSDK();

    private volatile boolean started;

    public static RSDK getInstance() {
        return instance;
    }

    public void init(String appKey, String appSecret, RSDKListener listener) {
        boolean ok = !TextUtils.isEmpty(appKey);
        if (ok) {
            started = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onSDKInitSuccess();
            } else {
                listener.onSDKInitFailure(new RError(-1, "app key is empty"));
            }
        });
    }

    /** Used by the stand-in's ad classes. */
    public boolean isStarted() {
        return started;
    }
}
