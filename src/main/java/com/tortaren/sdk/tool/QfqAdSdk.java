/*
 * Process-wide access point: both managers are created once, when the class loads, and the same
 * instances are returned on every call. reloadSdk hands startup to the QfqSdkInitializer
 * singleton, which reports the outcome through the callback.
 */
package com.tortaren.sdk.tool;

import com.tortaren.sdk.tool.adapter.AdManagerImpl;
import com.tortaren.sdk.tool.adapter.UserManagerImpl;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;

/**
 * Entry point of the SDK: one ad manager and one user manager for the whole process.
 */
public class QfqAdSdk {

    private static final QfqAdManager adManager = new AdManagerImpl();
    private static final QfqUserManager userManager = new UserManagerImpl();

    public static QfqAdManager getAdManager() {
        return adManager;
    }

    public static QfqUserManager getUserManager() {
        return userManager;
    }

    public static void reloadSdk(boolean permission, QfqInitializeCallback callback) {
        QfqSdkInitializer.getInstance().startSdk(permission, callback);
    }
}
