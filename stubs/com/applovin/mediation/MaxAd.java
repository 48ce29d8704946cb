// Stand-in for the AppLovin MAX SDK: a loaded ad, served by AppLovin itself for the unit the caller gave.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public double getRevenue() {
        // Fixed at zero; MAX reports the impression's estimated revenue.
        return 0;
    }
}
