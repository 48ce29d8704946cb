/*
 * Installs a single OkSpin listener via setListener and keeps three static maps keyed by placement
 * that the listener reads and writes. Load outcomes go to preload listeners, which are removed as
 * they fire, so each fires at most once per registration. Show, open and close events go to ad
 * listeners, which stay registered and are looked up anew on every event. readyIconMap records
 * which placements last reported a ready icon.
 */
package com.tortaren.sdk.tool.inner;

import android.util.Log;

import com.spin.ok.gp.OkSpin;
import com.tortaren.sdk.tool.QfqIconAdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The one OkSpin listener: routes OkSpin's events by placement to the preload listener and the ad
 * listener that SpinIconLoader registered, and keeps the placements whose icon is ready.
 */
public class QfqSpinProxy {

    /**
     * Holds true only after onIconReady for that placement. A failed load removes the entry rather
     * than storing false, so a not-ready placement reads as null.
     */
    public static final Map<String, Boolean> readyIconMap = new HashMap<>();

    /**
     * One pending listener per placement. Adding another before the icon loads replaces the
     * earlier one, which is then never called.
     */
    private static final Map<String, QfqIconAdLoader.IconAdLoadListener> preLoadListeners = new HashMap<>();

    /**
     * Entries stay until another addAdListener for the same placement replaces them; nothing here
     * removes them.
     */
    private static final Map<String, QfqIconAdLoader.IconAdListener> adListeners = new HashMap<>();

    public static void addPreLoadListener(String placement, QfqIconAdLoader.IconAdLoadListener listener) {
        preLoadListeners.put(placement, listener);
    }

    public static void addAdListener(String placement, QfqIconAdLoader.IconAdListener listener) {
        adListeners.put(placement, listener);
    }

    /**
     * Each call installs a new anonymous listener, and all of them share the static maps, so
     * stored state survives a second call.
     */
    public static void setListener() {
        OkSpin.setListener(new OkSpin.SpinListener() {
            @Override
            public void onInitSuccess() {
                Log.d("OkSpin", "onInitSuccess");
            }

            @Override
            public void onInitFailed(OkSpin.SpinError error) {
                Log.d("OkSpin", "onInitFailed: " + error.getMessage());
            }

            @Override
            public void onIconReady(String placement) {
                readyIconMap.put(placement, true);
                // remove rather than get, so the preload listener fires once and a later ready
                // event for the placement only updates readyIconMap.
                QfqIconAdLoader.IconAdLoadListener listener = preLoadListeners.remove(placement);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onIconLoadFailed(String placement, OkSpin.SpinError error) {
                readyIconMap.remove(placement);
                QfqIconAdLoader.IconAdLoadListener listener = preLoadListeners.remove(placement);
                if (listener != null) {
                    listener.onError(error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onIconShow(String placement) {
                QfqIconAdLoader.IconAdListener listener = adListeners.get(placement);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onInteractiveOpen(String placement) {
                QfqIconAdLoader.IconAdListener listener = adListeners.get(placement);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onInteractiveOpenFailed(String placement, OkSpin.SpinError error) {
                QfqIconAdLoader.IconAdListener listener = adListeners.get(placement);
                if (listener != null) {
                    listener.onError(error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onInteractiveClose(String placement) {
                QfqIconAdLoader.IconAdListener listener = adListeners.get(placement);
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }
}
