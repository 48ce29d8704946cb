/*
 * Produces a request that carries only the constructor's region and language plus JsonUtil's
 * common parameters, and can flatten them into a query-style string. toParamString calls toJsonObj
 * itself, so the common parameters are added again on each call.
 */
package com.tortaren.sdk.tool.model.req;

import com.tortaren.sdk.tool.adselect.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class QfqReqOnlyCommon extends QfqReqBaseConvertJs {

    @Override
    public JSONObject toJsonObj() {
        JsonUtil.addCommonParams(jsObj);
        return jsObj;
    }

    /**
     * optString returns "" for absent keys, so a missing value yields for example "&_imei="
     * instead of failing. Only the token is URL-encoded; every other value is inserted as it is.
     */
    public String toParamString() {
        JSONObject json = toJsonObj();
        String tokenValue;

        try {
            tokenValue = URLEncoder.encode(json.optString("_token"), "utf-8");//urlencode(token)
        } catch (UnsupportedEncodingException e) {
            tokenValue = "";
        }

        return (""
                + json.optString("")
                + "&_sign=" + json.optString("_sign")
                + "&_appid=" + json.optString("_appid")
                + json.optString("")
                + json.optString("")
                + json.optString("")
                + json.optString("")
                + "&_token=" + tokenValue
                + "&_imei=" + json.optString("_imei")
                + "&_imei2=" + json.optString("_imei2")
                + "&region=" + json.optString("region")
                + "&language=" + json.optString("language")
        );
    }
}
