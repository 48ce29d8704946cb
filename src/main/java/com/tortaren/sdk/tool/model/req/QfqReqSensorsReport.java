/*
 * Wraps a named analytics event. toJsonObj takes the Sensors Data preset properties, adds a few
 * fixed entries, and merges in the caller's sensorData without replacing keys already present. It
 * then stores the result as a string under sensorData, together with eventName, and adds the
 * common parameters in finally.
 */
package com.tortaren.sdk.tool.model.req;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tortaren.sdk.tool.adselect.JsonUtil;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QfqReqSensorsReport extends QfqReqBaseConvertJs {

    private JSONObject sensorData;
    private String eventName;

    // Copies keys of obj into dest without overwriting existing ones
    private JSONObject writeToJson(JSONObject dest, JSONObject obj) {
        try {
            if (obj != null) {
                Iterator<String> kitr = obj.keys();
                while (kitr.hasNext()) {
                    String key = kitr.next();
                    Object val = obj.opt(key);
                    if (!dest.has(key))
                        dest.put(key, val);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dest;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setSensorData(JSONObject sensorData) {
        this.sensorData = sensorData;
    }

    @Override
    public JSONObject toJsonObj() {
        try {
            JSONObject sensorData = SensorsDataAPI.sharedInstance().getPresetProperties();
            sensorData.put("", QfqSdkInitializer.getInstance().getSdkVersion());
            sensorData.put("", "");
            sensorData.put("", "");
            // The local sensorData holds the presets and this.sensorData the caller's values;
            // swapping the arguments would reverse which side wins. The return value is not needed
            // because the first argument is mutated.
            writeToJson(sensorData, this.sensorData);
            jsObj.put("sensorData", sensorData.toString());
            // A null eventName makes org.json remove the key, so eventName is absent rather than
            // null.
            jsObj.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            JsonUtil.addCommonParams(jsObj);
        }
        return jsObj;
    }
}
