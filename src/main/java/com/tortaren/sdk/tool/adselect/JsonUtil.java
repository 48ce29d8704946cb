package com.tortaren.sdk.tool.adselect;

import com.tortaren.sdk.tool.manager.QfqSdkInitializer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the parameters every backend request carries.
 */
public class JsonUtil {

    public static void addCommonParams(JSONObject obj) {
        QfqSdkInitializer sdk = QfqSdkInitializer.getInstance();
        try {
            obj.put("_token", StringUtil.isEmpty(sdk.getUserToken()) ? "" : sdk.getUserToken());
            obj.put("_appid", StringUtil.isEmpty(sdk.getAdAppId()) ? "" : sdk.getAdAppId());
            obj.put("_imei", StringUtil.isEmpty(AdCheckUtil.getImei(sdk.getContext())) ? "" : AdCheckUtil.getImei(sdk.getContext()));
            obj.put("", StringUtil.isEmpty(sdk.getChannel()) ? "" : sdk.getChannel());
            obj.put("", StringUtil.isEmpty(AdCheckUtil.getDeviceCode(sdk.getContext())) ? "" : AdCheckUtil.getDeviceCode(sdk.getContext()));
            obj.put("", sdk.getSdkVersion());
            obj.put("_imei2", StringUtil.isEmpty(sdk.getDeviceId()) ? "" : sdk.getDeviceId());
            obj.put("region", Locale.getDefault().getCountry());
            obj.put("language", Locale.getDefault().getLanguage());
            obj.put("_sign", sign(obj.optString("_appid"), String.valueOf(System.currentTimeMillis() / 1000), sdk.getAppSecret()));
        } catch (JSONException e) {
        }
    }

    // The config request carries the same common parameters.
    public static void addInfoCommonParams(JSONObject obj) {
        addCommonParams(obj);
    }

    // MD5 hex of app id + timestamp + app secret
    private static String sign(String appId, String timestamp, String secret) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((appId + timestamp + (secret == null ? "" : secret)).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
