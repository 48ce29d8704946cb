/*
 * Wraps the Adjust library: initAdJust configures and starts tracking with the app key, and the
 * attribution, once known, can be read back as an object or as flat JSON. initAdJust has to run
 * before getAttribution can return anything. The callback carries no data, so its receiver reads
 * getAttributionJson itself.
 */
package com.tortaren.sdk.tool.inner;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts Adjust; the callback comes when the install's attribution is known.
 */
public class QfqAdJustUtil {

    public interface QfqADJustCallback {
        void onConversionData();
    }

    public static void initAdJust(Context context, String key, boolean debug, final QfqADJustCallback callback) {
        // The debug flag selects the sandbox environment; otherwise production is used.
        String environment = debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        // The application context is passed so the configuration does not hold on to an activity.
        AdjustConfig config = new AdjustConfig(context.getApplicationContext(), key, environment);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Called each time Adjust reports a changed attribution, not only the first time.
                callback.onConversionData();
            }
        });
        Adjust.onCreate(config);
    }

    /** Null until Adjust has attributed the install. */
    public static AdjustAttribution getAttribution() {
        return Adjust.getAttribution();
    }

    /** The attribution's fields; empty when there is none yet. */
    public static JSONObject getAttributionJson() {
        JSONObject json = new JSONObject();
        AdjustAttribution attribution = getAttribution();
        if (attribution != null) {
            try {
                // org.json drops a key whose value is null, so attribution fields that are missing
                // are left out of the JSON.
                json.put("trackerToken", attribution.trackerToken);
                json.put("trackerName", attribution.trackerName);
                json.put("network", attribution.network);
                json.put("campaign", attribution.campaign);
                json.put("adgroup", attribution.adgroup);
                json.put("creative", attribution.creative);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
