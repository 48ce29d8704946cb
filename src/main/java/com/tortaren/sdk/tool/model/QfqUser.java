/*
 * model holds the user id, the new-member flag and a time string, each left null or false when
 * absent. Coin and token are read through getExt().
 */
package com.tortaren.sdk.tool.model;

import org.json.JSONObject;

/**
 * Login reply of "binduser"; coin and token come in the base's ext.
 */
public class QfqUser extends QfqBaseInfo {

    private UserModel model;

    public UserModel getModel() {
        return model;
    }

    public static class UserModel {
        private String id;
        private boolean newMember;
        private String time;

        public String getId() {
            return id;
        }

        public boolean isNewMember() {
            return newMember;
        }

        public String getTime() {
            return time;
        }
    }

    @Override
    public QfqBaseInfo jsonObjToJavaBean(JSONObject jsonObject) {
        return null;
    }
}
