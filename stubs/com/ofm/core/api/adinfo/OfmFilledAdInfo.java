// Stand-in for the Ofm mediation SDK: ad info holding the placement the caller loaded.
package com.ofm.core.api.adinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OfmFilledAdInfo implements IFilledAdInfo {
    private final String placementId;

    public OfmFilledAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public int getMediationId() {
        // 1: served through the mediation's own (TopOn) side
        return 1;
    }

    @Override
    public int getNetworkFirmId() {
        // no outside network stands behind the stand-in
        return 0;
    }

    @Override
    public String getNetworkFirmName() {
        return "";
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getOfmPlacementId() {
        return placementId;
    }

    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public String getOriginJsonString() {
        try {
            JSONObject ext = new JSONObject().put("networkName", "").put("networkPlacement", placementId);
            return new JSONObject().put("ext_info", ext).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
