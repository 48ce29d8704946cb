/*
 * Implements the SDK's user manager on top of the user held by QfqSdkInitializer. The login
 * overloads build a JSON parameter object, optionally with an id, and pass it to loginWithParams.
 * loginWithParams requires an initialized SDK, adds device identifiers and sends a binduser
 * request. A good response is parsed into a QfqUser, stored globally, converted by buildUserInfo,
 * handed to the listener and then reported through QfqAppsFlyerUtil. getUser and logout read and
 * clear that same stored user, and the WeChat applet callback is forwarded to the registered bind
 * listener.
 */
package com.tortaren.sdk.tool.adapter;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.tortaren.sdk.tool.QfqUserManager;
import com.tortaren.sdk.tool.http.core.ApiError;
import com.tortaren.sdk.tool.http.core.ApiRequest;
import com.tortaren.sdk.tool.inner.QfqAppsFlyerUtil;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;
import com.tortaren.sdk.tool.model.QfqUser;
import com.tortaren.sdk.tool.model.QfqUserInfo;
import com.tortaren.sdk.tool.network.NetworkClient;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManagerImpl implements QfqUserManager {

    private WxBindListener wxBindListener;

    @Override
    public QfqUserInfo getUser() {
        // Returns null when no user is stored, when it has no model, or when buildUserInfo finds
        // the SDK not initialized.
        if (QfqSdkInitializer.getInstance().getUser() != null && QfqSdkInitializer.getInstance().getUser().getModel() != null) {
            return buildUserInfo(QfqSdkInitializer.getInstance().getUser());
        } else {
            return null;
        }
    }

    @Override
    public void login(UserListener listener) {
        loginWithParams(null, listener);
    }

    @Override
    public void login(String openId, UserListener listener) {
        // A null or empty openId is rejected before any request is made.
        if (AdCheckUtil.isEmpty(openId)) {
            listener.loginFailed("userId is null");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", openId);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.loginFailed("parameters of the abnormal");
            return;
        }
        loginWithParams(jsonObject, listener);

    }

    @Override
    public void login(String openId, JSONObject jsonObject, UserListener listener) {
        // The caller's own JSON object is modified in place with id. An empty openId just leaves
        // id unset, while a null object fails the login.
        if (jsonObject != null) {
            if (!AdCheckUtil.isEmpty(openId)) {
                try {
                    jsonObject.put("id", openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.loginFailed("parameters of the abnormal");
                    return;
                }
            }
            loginWithParams(jsonObject, listener);
        } else {
            listener.loginFailed("params is null");
        }

    }

    @Override
    public void logout() {
        // After this, getUser returns null until the next successful login.
        QfqSdkInitializer.getInstance().setUser(null);
    }

    private void loginWithParams(JSONObject params, final UserListener listener) {
        //判断 SDK 是否初始化
        if (!QfqSdkInitializer.getInstance().getInitialized().get()) {
            listener.loginFailed("SDK_INIT_FAILD");
            return;
        }
        // Null params, as from the no-argument login, become an empty object, so the request
        // carries only the device identifiers.
        if (params == null) {
            params = new JSONObject();
        }
        try {
            String androidId = AdCheckUtil.getAndroidId(QfqSdkInitializer.getInstance().getContext());
            String mac = AdCheckUtil.getMacAddress(QfqSdkInitializer.getInstance().getContext());
            if (!AdCheckUtil.isEmpty(androidId)) {
                params.put("androidId", androidId);
            }
            if (!AdCheckUtil.isEmpty(mac)) {
                params.put("mac", mac);
            }
        } catch (JSONException e) {
            // A put failure is only logged; the request is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }
        NetworkClient.getInstance().getJson(null, "binduser", params, new ApiRequest.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    QfqUser user = new Gson().fromJson(response.toString(), QfqUser.class);
                    // Success needs a parsed user with a non-null model and status 0; any other
                    // response falls through to loginFailed.
                    if (user != null && user.getModel() != null && user.getStatus() == 0) {
                        QfqSdkInitializer.getInstance().setUser(user);
                        // The listener receives the built info plus the raw response text before
                        // the reporting below, whose JSON errors are caught and only logged.
                        listener.loginSucceed(buildUserInfo(user), response.toString());

                        try {
                            String openId =user.getModel().getId();
                            QfqAppsFlyerUtil.aFLogin(new JSONObject().put("member_id", openId));
                            // The register event fires only while no member_id is stored. Once one
                            // is saved, later logins, even as another member, only send aFLogin.
                            if ( StringUtil.isEmpty(MMKV.defaultMMKV().decodeString("member_id") )) {
                                MMKV.defaultMMKV().encode("member_id" , openId); //缓存openId
                                QfqAppsFlyerUtil.aFRegister(new JSONObject().put("member_id", openId));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Returning here keeps a successful login from reaching loginFailed below.
                        return;
                    }
                }
                listener.loginFailed("response data is error");
            }
        },  new ApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(ApiError error) {
                listener.loginFailed("HTTP request is error");
            }
        });
    }

    private QfqUserInfo buildUserInfo(QfqUser qfqUser) {
        // Returns null when the SDK is not initialized, so callers of buildUserInfo can receive
        // null.
        if (!QfqSdkInitializer.getInstance().getInitialized().get()) {
            return null;
        }
        QfqUserInfo userInfo = new QfqUserInfo();
        userInfo.setCoin(qfqUser.getExt().getCoin());
        userInfo.setId(qfqUser.getModel().getId());
        userInfo.setNewMember(qfqUser.getModel().isNewMember());
        // The registration time is parsed with the pattern yyyy-MM-dd HH:mm:ss; text that fails to
        // parse leaves it unset instead of failing the build.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(qfqUser.getModel().getTime());
            userInfo.setRegistTime(date);
        } catch (ParseException e) {
        }
        return userInfo;
    }

    @Override
    public void setWxBindListener(WxBindListener wxBindListener) {
        this.wxBindListener = wxBindListener;
    }

    @Override
    public void wxLaunchAppletCallback(String openId, String extraData) {
        // Without a registered bind listener the callback is dropped.
        if (wxBindListener != null) {
            wxBindListener.bindWechat(openId, extraData);
        }
    }
}
