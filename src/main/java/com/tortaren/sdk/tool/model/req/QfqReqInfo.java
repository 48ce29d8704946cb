/*
 * Builds a device and install information payload: OS and hardware details, identifiers, stored
 * counters and referrer data from the initializer, plus one attribution source. Adjust attribution
 * is used when the initializer's adJustPending flag is set. Otherwise the QfqReqAFConversionData
 * given to setAfInfo is written, if there is one. Unlike the other request types, it finishes with
 * JsonUtil.addInfoCommonParams instead of addCommonParams.
 */
package com.tortaren.sdk.tool.model.req;

import android.os.Build;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.DensityUtils;
import com.tortaren.sdk.tool.adselect.JsonUtil;
import com.tortaren.sdk.tool.adselect.PrefUtil;
import com.tortaren.sdk.tool.inner.QfqAdJustUtil;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;

import org.json.JSONException;
import org.json.JSONObject;

public class QfqReqInfo extends QfqReqBaseConvertJs {

    private QfqReqAFConversionData afInfo;

    public QfqReqAFConversionData getAfInfo() {
        return afInfo;
    }

    public void setAfInfo(QfqReqAFConversionData afInfo) {
        this.afInfo = afInfo;
    }

    @Override
    public JSONObject toJsonObj() {
        try {
            jsObj.put("mac", AdCheckUtil.getMacAddress(QfqSdkInitializer.getInstance().getContext()));
            // SDK_INT is sent as a string, while screen_height and screen_width are sent as
            // numbers; QfqReqInit sends its screen sizes as strings under different keys.
            jsObj.put("os_version", Build.VERSION.SDK_INT + "");
            jsObj.put("packagename", QfqSdkInitializer.getInstance().getContext().getPackageName());
            jsObj.put("screen_height", DensityUtils.getScreenHeight(QfqSdkInitializer.getInstance().getContext()));
            jsObj.put("screen_width", DensityUtils.getScreenWidth(QfqSdkInitializer.getInstance().getContext()));
            jsObj.put("manufacturer", Build.MANUFACTURER);
            jsObj.put("model", Build.MODEL);
            jsObj.put("androidId", AdCheckUtil.getAndroidId(QfqSdkInitializer.getInstance().getContext()));
            // Both counters fall back to 0 when PrefUtil has nothing stored.
            jsObj.put("turn", PrefUtil.getInt(QfqSdkInitializer.getInstance().getContext(), "", 0));
            jsObj.put("adTurn", PrefUtil.getInt(QfqSdkInitializer.getInstance().getContext(), "", 0));
            jsObj.put("gaid", QfqSdkInitializer.getInstance().getGaid());
            jsObj.put("", QfqSdkInitializer.getInstance().adJustPending.get()?1:0);

            // Adjust attribution takes precedence over the AF conversion data
            if (QfqSdkInitializer.getInstance().adJustPending.get()) {
                jsObj.put("adJustData", QfqAdJustUtil.getAttributionJson().toString());
            } else if (afInfo != null) {
                jsObj.put("afid", afInfo.getAfid());
                // writeToJson puts its keys straight into this request's jsObj, overwriting any
                // earlier keys of the same names.
                afInfo.writeToJson(jsObj);
            }

            // Added only when the initializer has referrer data, and stored as its toString() text
            // rather than as nested JSON.
            if (QfqSdkInitializer.getInstance().getGoogleReferrerData() != null) jsObj.put("googleRefer", QfqSdkInitializer.getInstance().getGoogleReferrerData().toString());


            // sensorsData
            JSONObject sensorData = SensorsDataAPI.sharedInstance().getPresetProperties();
            sensorData.put("", QfqSdkInitializer.getInstance().getSdkVersion());
            sensorData.put("", "");
            sensorData.put("", "");
            jsObj.put("sensorData", sensorData.toString());

        } catch (JSONException e) {
            // A JSONException skips the remaining puts, but the finally block still adds the info
            // common parameters. Unlike in QfqReqEventReport, other runtime exceptions reach the
            // caller after the finally block runs.
            e.printStackTrace();
        } finally {
            JsonUtil.addInfoCommonParams(jsObj);
        }
        return jsObj;
    }
}
