// Stand-in for the Roulax SDK: an icon interactive ad; a show opens the interactive page, then closes.
package com.rad.riconInteractivead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rad.RError;
import com.rad.RSDK;

public class RIconInteractiveAd {

    public interface RIconInteractiveAdListener {
        void onLoadSuccess();

        void onLoadFailed(RError error);

        void onShowSuccess();

        void onShowFailed(RError error);

        void onClickAd();

        void onClose();

        void onInteractiveShowSuccess();

        void onInteractiveShowFailed(RError error);

        void onClickInteractive();
    }

    private final String unitId;
    private RIconInteractiveAdListener listener;
    private boolean ready;

    public RIconInteractiveAd(String unitId) {
        this.unitId = unitId;
    }

    public void setRIconInteractiveAdListener(RIconInteractiveAdListener listener) {
        this.listener = listener;
    }

    public void request() {
        RIconInteractiveAdListener l = listener;
        RError error = !RSDK.getInstance().isStarted() ? new RError(-2, "SDK not initialized")
                : TextUtils.isEmpty(unitId) ? new RError(-3, "unit id is empty") : null;
        post(() -> {
            ready = error == null;
            if (l == null) {
                return;
            }
            if (error == null) {
                l.onLoadSuccess();
            } else {
                l.onLoadFailed(error);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        RIconInteractiveAdListener l = listener;
        if (l == null) {
            return;
        }
        if (!ready) {
            post(() -> l.onInteractiveShowFailed(new RError(-4, "ad is not ready")));
            return;
        }
        ready = false;
        post(() -> l.onInteractiveShowSuccess());
        post(() -> l.onClose());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
