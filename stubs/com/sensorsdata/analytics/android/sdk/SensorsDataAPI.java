// Stand-in for the Sensors analytics SDK: the preset (device and app) properties.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAPI {

    private static final SensorsDataAPI instance = new SensorsDataAPI();

    private Context context;

    public static SensorsDataAPI sharedInstance() {
        return instance;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        instance.context = context.getApplicationContext();
        if (options.logEnabled) {
            Log.d("SA", "started, server url: " + options.serverUrl);
        }
    }

    /** A new object each call; the app properties come once the SDK has started. */
    public JSONObject getPresetProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$os", "Android");
            properties.put("$os_version", Build.VERSION.RELEASE);
            properties.put("$manufacturer", Build.MANUFACTURER);
            properties.put("$brand", Build.BRAND);
            properties.put("$model", Build.MODEL);
            if (context != null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                properties.put("$screen_width", metrics.widthPixels);
                properties.put("$screen_height", metrics.heightPixels);
                properties.put("$app_id", context.getPackageName());
                try {
                    properties.put("$app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    // no version to report
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
