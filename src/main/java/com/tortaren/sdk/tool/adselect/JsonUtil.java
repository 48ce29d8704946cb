/*
 * Prepares request bodies for the backend. The common parameters from QfqReqBaseConvertJs are
 * copied into the caller's object. A _sign field is then added, built from the app id, the current
 * time in seconds and the app secret held by QfqSdkInitializer.
 */
package com.tortaren.sdk.tool.adselect;

import com.tortaren.sdk.tool.manager.QfqSdkInitializer;
import com.tortaren.sdk.tool.model.req.QfqReqBaseConvertJs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the parameters every backend request carries.
 */
public class JsonUtil {

    public static void addCommonParams(JSONObject obj) {
        JSONObject common = QfqReqBaseConvertJs.toGenernalJsonObj();
        try {
            for (Iterator<String> keys = common.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Common values overwrite any keys the caller already set.
                obj.put(key, common.opt(key));
            }
            // _appid is read after the copy, so the common value is the one signed; a missing
            // _appid is signed as "".
            obj.put("_sign", sign(obj.optString("_appid"), String.valueOf(System.currentTimeMillis() / 1000), QfqSdkInitializer.getInstance().getAppSecret()));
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
            // A null secret is signed as if it were empty; each digest byte becomes two lower-case
            // hex digits, giving 32 characters.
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
