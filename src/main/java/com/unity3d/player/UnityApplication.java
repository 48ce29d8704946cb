/*
 * At process start, builds the SDK config from manifest meta-data values read through AdCheckUtil
 * and hands it to the SDK initializer. The debug flag is on only when its value parses as "true".
 */
package com.unity3d.player;

import android.app.Application;

import com.tortaren.sdk.tool.QfqConfig;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;

public class UnityApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The config comes from the manifest meta-data; UnityPlayerActivity's reloadSdk starts the SDK.
        QfqConfig config = new QfqConfig();
        config.setAppId(AdCheckUtil.getConfigValue(this, "APP_ID_KEY"));
        config.setAppChannel(AdCheckUtil.getConfigValue(this, "APP_CHANNEL_KEY"));
        config.setAppSecret(AdCheckUtil.getConfigValue(this, "APP_SECRET_KEY"));
        config.setAppsFlyerKey(AdCheckUtil.getConfigValue(this, "APPSFLYER_KEY"));
        config.setAdJustKey(AdCheckUtil.getConfigValue(this, "ADJUST_KEY"));
        // parseBoolean ignores case and gives false for a missing (null) or any other value, so
        // debug is off unless set.
        config.setDebug(Boolean.parseBoolean(AdCheckUtil.getConfigValue(this, "DEBUG_KEY")));
        QfqSdkInitializer.getInstance().init(this, config, false, null);
    }
}
