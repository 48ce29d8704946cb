/*
 * initSensorSdk and track are independent of each other here. track builds a QfqReqSensorsReport
 * from the name and properties and posts it through NetworkClient's sensors path. Its outcome is
 * only logged and never returned to the caller.
 */
package com.tortaren.sdk.tool.inner;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tortaren.sdk.tool.adselect.Logger;
import com.tortaren.sdk.tool.http.core.ApiError;
import com.tortaren.sdk.tool.http.core.ApiRequest;
import com.tortaren.sdk.tool.model.req.QfqReqSensorsReport;
import com.tortaren.sdk.tool.network.NetworkClient;

import org.json.JSONObject;

/**
 * Starts the Sensors SDK (its preset properties go into the backend requests) and sends the
 * analytics events to the backend.
 */
public class QfqSensorsUtil {

    public interface SensorsLoginCallback {
        void identify();
    }

    /**
     * The SDK sends nothing itself (no server url): events go through track(). The callback comes
     * once the SDK has started.
     */
    public static void initSensorSdk(Context context, boolean debug, String appId, SensorsLoginCallback callback) {
        SAConfigOptions options = new SAConfigOptions("");
        options.enableLog(debug);
        SensorsDataAPI.startWithConfigOptions(context, options);
        Logger.log("QfqSensorsUtil", "sensors started, appId:" + appId);
        // Called on the same thread right after start, before initSensorSdk returns.
        callback.identify();
    }

    public static void track(final String eventName, JSONObject properties) {
        QfqReqSensorsReport report = new QfqReqSensorsReport();
        report.setEventName(eventName);
        report.setSensorData(properties);
        // Both listeners run on the main thread, where NetworkClient posts results. A failure is
        // logged and not retried.
        NetworkClient.getInstance().sendSensorsReport(report, new ApiRequest.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.log("QfqSensorsUtil", "track " + eventName + " sent");
            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(ApiError error) {
                Logger.log("QfqSensorsUtil", "track " + eventName + " failed: " + error.getMessage());
            }
        });
    }
}
