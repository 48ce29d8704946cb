/*
 * User login contract: a login either succeeds with the user info and the raw response or fails
 * with a message, and getUser returns the current user. WeChat binding goes through a listener
 * that is given the open id and extra data.
 */
package com.tortaren.sdk.tool;

import com.tortaren.sdk.tool.model.QfqUserInfo;

import org.json.JSONObject;

public interface QfqUserManager {

    QfqUserInfo getUser();

    void login(UserListener listener);

    void login(String openId, UserListener listener);

    void login(String openId, JSONObject params, UserListener listener);

    void logout();

    void setWxBindListener(WxBindListener wxBindListener);

    void wxLaunchAppletCallback(String openId, String extraData);

    interface UserListener {
        void loginSucceed(QfqUserInfo userInfo, String response);

        void loginFailed(String msg);
    }

    interface WxBindListener {
        void bindWechat(String openId, String extraData);
    }
}
