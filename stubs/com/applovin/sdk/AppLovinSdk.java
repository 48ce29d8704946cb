// Stand-in for the AppLovin SDK: the SDK instance; initializeSdk succeeds only with an SDK key in the meta-data.
package com.applovin.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.impl.sdk.utils.d;

import java.util.List;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    public static class Settings {
        /**
         * Empty here; in AppLovin this turns the creative debugger on or off.
         */
        public void setCreativeDebuggerEnabled(boolean enabled) {
        }
    }

    public static class TargetingData {
        public void setKeywords(List<String> keywords) {
        }
    }

    private static AppLovinSdk instance;

    private final Settings settings = new Settings();
    private final TargetingData targetingData = new TargetingData();
    private volatile boolean initialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        Bundle metaData = d.a(context).c;
        String key = metaData == null ? null : metaData.getString("applovin.sdk.key");
        if (TextUtils.isEmpty(key)) {
            // without a key the SDK does not start and the listener is not called
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            sdk.initialized = true;
            if (listener != null) {
                listener.onSdkInitialized();
            }
        });
    }

    public Settings getSettings() {
        return settings;
    }

    public TargetingData getTargetingData() {
        return targetingData;
    }

    /**
     * Ignored here; AppLovin records the mediation provider, such as "max".
     */
    public void setMediationProvider(String mediationProvider) {
    }

    public boolean isInitialized() {
        return initialized;
    }
}
