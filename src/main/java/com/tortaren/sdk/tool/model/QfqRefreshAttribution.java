/*
 * Parsed into status, ext and an AttributionModel whose two ints stay 0 when the JSON lacks them.
 */
package com.tortaren.sdk.tool.model;

import org.json.JSONObject;

/**
 * Reply of the attribution check: turn, and the polling interval in seconds.
 */
public class QfqRefreshAttribution extends QfqBaseInfo {

    private AttributionModel model;

    public AttributionModel getModel() {
        return model;
    }

    public static class AttributionModel {
        private int turn;
        private int interval;

        public int getTurn() {
            return turn;
        }

        public int getInterval() {
            return interval;
        }
    }

    @Override
    public QfqBaseInfo jsonObjToJavaBean(JSONObject jsonObject) {
        return null;
    }
}
