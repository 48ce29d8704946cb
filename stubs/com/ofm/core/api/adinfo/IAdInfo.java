// Stand-in for the Ofm mediation SDK: what an ad event tells about the ad.
package com.ofm.core.api.adinfo;

public interface IAdInfo {
    int getMediationId();

    int getNetworkFirmId();

    String getNetworkFirmName();

    String getNetworkPlacementId();

    String getOfmPlacementId();

    double getRevenue();

    String getOriginJsonString();
}
