/*
 * A lazily created, process-wide singleton whose init stores the given Application, replacing any
 * earlier one.
 */
package com.tortaren.sdk.tool.manager;

import android.app.Application;

/**
 * Holds the application once the ad config has come.
 */
public class AdSdkManager {
    /**
     * volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdSdkManager instance;

    private Application application;

    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
