/*
 * Builds the initialization payload from device details read at call time from the initializer's
 * context and Build, plus a stored counter, then adds the common parameters. toJsonObj reads none
 * of the class's private fields. Its keys differ from QfqReqInfo's, for example osversion and
 * brand instead of os_version and manufacturer.
 */
package com.tortaren.sdk.tool.model.req;

import android.os.Build;

import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.DensityUtils;
import com.tortaren.sdk.tool.adselect.JsonUtil;
import com.tortaren.sdk.tool.adselect.PrefUtil;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;

import org.json.JSONException;
import org.json.JSONObject;

public class QfqReqInit extends QfqReqBaseConvertJs {

    private String packagename;

    private String osversion;
    private String screenwidth;
    private String screenheight;
    private String mac;
    private String brand;
    private String model;

    @Override
    public JSONObject toJsonObj() {
        try {
            jsObj.put("mac", AdCheckUtil.getMacAddress(QfqSdkInitializer.getInstance().getContext()));
            jsObj.put("osversion", Build.VERSION.SDK_INT + "");
            jsObj.put("packagename", QfqSdkInitializer.getInstance().getContext().getPackageName());
            // Appending "" turns the sizes into strings, so a height of 1920 is sent as "1920".
            jsObj.put("screenheight", DensityUtils.getScreenHeight(QfqSdkInitializer.getInstance().getContext()) + "");
            jsObj.put("screenwidth", DensityUtils.getScreenWidth(QfqSdkInitializer.getInstance().getContext()) + "");
            jsObj.put("brand", Build.MANUFACTURER);
            jsObj.put("model", Build.MODEL);
            jsObj.put("turn", PrefUtil.getInt(QfqSdkInitializer.getInstance().getContext(), "", 0));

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
