/*
 * Wraps the AppsFlyer SDK. initAppsFlyer must run first because it stores the application context
 * that every later event send reads. The three public event methods all end in logEvent, which
 * drops the event while that context is still null. Conversion data arrives asynchronously through
 * the listener given to init. Each value is copied into a QfqReqAFConversionData as text, and the
 * caller's callback is reached on success with that object or on failure with null.
 */
package com.tortaren.sdk.tool.inner;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.tortaren.sdk.tool.adselect.Logger;
import com.tortaren.sdk.tool.model.req.QfqReqAFConversionData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Starts AppsFlyer and hands its conversion data to the SDK start; logs the user and ad events.
 */
public class QfqAppsFlyerUtil {

    public interface QfqAFConversionCallback {
        /** data is null when AppsFlyer could not give the conversion data. */
        void onConversionData(QfqReqAFConversionData data);
    }

    /**
     * Set only by initAppsFlyer and null before it, which is the condition logEvent checks.
     */
    private static Context appContext;

    public static void initAppsFlyer(final Context context, String key, boolean debug, final QfqAFConversionCallback callback) {
        // The application context is stored instead of the passed one, so this static field never
        // pins an Activity. It is also the context that init and start receive.
        appContext = context.getApplicationContext();
        AppsFlyerLib.getInstance().setDebugLog(debug);
        AppsFlyerLib.getInstance().init(key, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                QfqReqAFConversionData data = new QfqReqAFConversionData();
                // The AppsFlyer device id comes from the SDK itself, not from the conversion map.
                data.setAfid(AppsFlyerLib.getInstance().getAppsFlyerUID(appContext));
                data.setAf_ad(value(conversionData, "af_ad"));
                data.setAf_ad_id(value(conversionData, "af_ad_id"));
                data.setAf_adset(value(conversionData, "af_adset"));
                data.setAf_adset_id(value(conversionData, "af_adset_id"));
                data.setAf_channel(value(conversionData, "af_channel"));
                data.setAf_siteid(value(conversionData, "af_siteid"));
                data.setAf_status(value(conversionData, "af_status"));
                data.setAf_sub1(value(conversionData, "af_sub1"));
                data.setAf_sub2(value(conversionData, "af_sub2"));
                data.setAf_sub3(value(conversionData, "af_sub3"));
                data.setAf_sub4(value(conversionData, "af_sub4"));
                data.setAf_sub5(value(conversionData, "af_sub5"));
                data.setCampaign(value(conversionData, "campaign"));
                data.setCampaign_id(value(conversionData, "campaign_id"));
                data.setCampaign_name(value(conversionData, "campaign_name"));
                data.setMedia_source(value(conversionData, "media_source"));
                callback.onConversionData(data);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Logger.log("QfqAppsFlyerUtil", "onConversionDataFail: " + errorMessage);
                callback.onConversionData(null);
            }
        }, appContext);
        // start runs after init has registered the conversion listener, so conversion callbacks
        // already have a receiver.
        AppsFlyerLib.getInstance().start(appContext);
    }

    public static void aFLogin(JSONObject params) {
        logEvent("af_login", params);
    }

    public static void aFRegister(JSONObject params) {
        logEvent("af_complete_registration", params);
    }

    public static void appsFlyerTrack(String eventName, JSONObject params) {
        logEvent(eventName, params);
    }

    // Nothing is logged before initAppsFlyer has run.
    private static void logEvent(String eventName, JSONObject params) {
        if (appContext == null) {
            return;
        }
        // Copies the JSON keys into a plain map because AppsFlyer's logEvent takes a Map. opt
        // keeps each value as the JSON holds it, so parsed {"level":3} gives level -> 3 as an
        // Integer.
        Map<String, Object> values = new HashMap<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, params.opt(key));
        }
        AppsFlyerLib.getInstance().logEvent(appContext, eventName, values);
    }

    private static String value(Map<String, Object> data, String key) {
        Object value = data.get(key);
        // String.valueOf turns numbers or booleans into text. An absent key or null value stays
        // null rather than becoming "null".
        return value == null ? null : String.valueOf(value);
    }
}
