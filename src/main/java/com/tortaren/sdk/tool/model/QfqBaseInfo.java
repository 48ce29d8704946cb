/*
 * Abstract base for reply models. Subclasses add their own model field and must supply
 * jsonObjToJavaBean. status and ext have getters only and no setters here.
 */
package com.tortaren.sdk.tool.model;

import org.json.JSONObject;

/**
 * Common shape of the backend's replies: status, model (in the subclass) and ext.
 */
public abstract class QfqBaseInfo {

    private int status;
    private ResExt ext;

    public int getStatus() {
        return status;
    }

    public ResExt getExt() {
        return ext;
    }

    public abstract QfqBaseInfo jsonObjToJavaBean(JSONObject jsonObject);

    /**
     * The reply's ext: server time, and for a login the user's coin and token.
     */
    public static class ResExt {
        private String ts;
        /**
         * Stays 0 when not filled, for example in replies other than a login.
         */
        private int coin;
        private String token;

        public String getTs() {
            return ts;
        }

        public int getCoin() {
            return coin;
        }

        public String getToken() {
            return token;
        }
    }
}
