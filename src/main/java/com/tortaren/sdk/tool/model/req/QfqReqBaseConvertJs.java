/*
 * Base for request payloads. The constructor puts region and language from the default Locale into
 * the shared jsObj, and each subclass adds its own fields to that same object in toJsonObj. The
 * static toGenernalJsonObj builds a separate object of common identifiers from the
 * QfqSdkInitializer singleton, using "" wherever a value is empty.
 */
package com.tortaren.sdk.tool.model.req;

import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.StringUtil;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QfqReqBaseConvertJs {

    /**
     * Runs before any subclass code, so region and language are already in jsObj even if a
     * subclass's toJsonObj stops partway.
     */
    public QfqReqBaseConvertJs() {
        jsObj = new JSONObject();
        try {
            jsObj.put("region", Locale.getDefault().getCountry());
            jsObj.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
        }
    }

    /**
     * Public and mutable; every toJsonObj call writes into this one object, so a second call
     * overwrites earlier keys and returns the same instance.
     */
    public JSONObject jsObj;
    public abstract JSONObject toJsonObj();

    /**
     * Returns a new object on each call, and region and language are read from the Locale at call
     * time, so they can differ from the values jsObj captured at construction.
     */
    public static JSONObject toGenernalJsonObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("_token", StringUtil.isEmpty(QfqSdkInitializer.getInstance().getUserToken()) ? "" : QfqSdkInitializer.getInstance().getUserToken());
            obj.put("_appid", StringUtil.isEmpty(QfqSdkInitializer.getInstance().getAdAppId()) ? "" : QfqSdkInitializer.getInstance().getAdAppId());
            obj.put("_imei", StringUtil.isEmpty(AdCheckUtil.getImei(QfqSdkInitializer.getInstance().getContext())) ? "" : AdCheckUtil.getImei(QfqSdkInitializer.getInstance().getContext()));
            obj.put("", StringUtil.isEmpty(QfqSdkInitializer.getInstance().getChannel()) ? "" : QfqSdkInitializer.getInstance().getChannel());
            obj.put("", StringUtil.isEmpty(AdCheckUtil.getDeviceCode(QfqSdkInitializer.getInstance().getContext())) ? "" : AdCheckUtil.getDeviceCode(QfqSdkInitializer.getInstance().getContext()));
            obj.put("", QfqSdkInitializer.getInstance().getSdkVersion());
            obj.put("_imei2", StringUtil.isEmpty(QfqSdkInitializer.getInstance().getDeviceId()) ? "" : QfqSdkInitializer.getInstance().getDeviceId());
            obj.put("region", Locale.getDefault().getCountry());
            obj.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
        }
        return obj;
    }

}
