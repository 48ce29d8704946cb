/*
 * Plain holder for the app's SDK settings, filled through setters before it is handed on. Nothing
 * here checks the values, so any string never set stays null.
 */
package com.tortaren.sdk.tool;

/**
 * The app's own settings for the SDK: app id, channel, secret, tracker keys and debug mode.
 */
public class QfqConfig {

    private String appId;
    private String appChannel;
    private String appSecret;
    private String appsFlyerKey;
    private String adJustKey;
    /**
     * Stays false unless setDebug is called, so a freshly built config is a non-debug one.
     */
    private boolean debug;

    public QfqConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppsFlyerKey() {
        return appsFlyerKey;
    }

    public void setAppsFlyerKey(String appsFlyerKey) {
        this.appsFlyerKey = appsFlyerKey;
    }

    public String getAdJustKey() {
        return adJustKey;
    }

    public void setAdJustKey(String adJustKey) {
        this.adJustKey = adJustKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
