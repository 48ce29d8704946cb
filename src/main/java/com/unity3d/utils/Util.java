/*
 * Bridges the Java side to Unity: every message goes through UnitySendMessage to the single
 * SDKManager game object. Small helpers build one-key JSON payloads, pass events to the SDK
 * tracker and re-login to forward the reply's time. The public static flags are mutable state
 * shared by the whole process.
 */
package com.unity3d.utils;

import android.util.Log;

import com.tortaren.sdk.tool.QfqAdSdk;
import com.tortaren.sdk.tool.QfqUserManager;
import com.tortaren.sdk.tool.inner.QfqSensorsUtil;
import com.tortaren.sdk.tool.model.QfqUserInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    // The game object on the Unity side that receives every message.
    private static final String GAME_OBJECT = "SDKManager";

    public static boolean isTest = false;
    public static boolean isAdShow = true;
    // Sent to Unity as the "SDKControlLog" message, so it is kept as text.
    public static String isLogShow = "false";

    public static void SendMessage(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }

    /**
     * Builds {"key":"value"}; a null value leaves the key out and gives "{}", and a JSONException
     * is only printed, never thrown.
     */
    public static String GetJsonStr(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        QfqSensorsUtil.track(eventName, properties);
    }

    // Logs in again and sends the server time of the reply.
    public static void HttpUpdate() {
        QfqAdSdk.getUserManager().login(new QfqUserManager.UserListener() {
            @Override
            public void loginSucceed(QfqUserInfo qfqUserInfo, String response) {
                // ts stays empty when the reply is not JSON or has no ext object, and optString
                // gives "" when ts is absent, so Unity receives HttpTime in every success case.
                String ts = "";
                try {
                    JSONObject extObject = new JSONObject(response).optJSONObject("ext");
                    if (extObject != null) {
                        ts = extObject.optString("ts");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SendMessage("HttpTime", ts);
            }

            @Override
            public void loginFailed(String msg) {
                // A failed login sends nothing to Unity; it shows up only in the log.
                Log.i("HttpUpdate", "loginFailed: " + msg);
            }
        });
    }
}
