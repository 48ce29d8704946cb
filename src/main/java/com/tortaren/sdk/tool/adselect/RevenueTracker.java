/*
 * Keeps the total as a decimal string in the default MMKV store.
 */
package com.tortaren.sdk.tool.adselect;

import com.tencent.mmkv.MMKV;

/**
 * Adds each shown ad's revenue to a running total kept in MMKV.
 */
public class RevenueTracker {

    private static final String TOTAL_KEY = "qfq_revenue_total";

    public static void recordRevenue(double revenue) {
        MMKV kv = MMKV.defaultMMKV();
        String stored = kv.decodeString(TOTAL_KEY);
        // A missing value counts as 0; a stored "1.5" plus 0.25 is written back as "1.75".
        double total = AdCheckUtil.isEmpty(stored) ? 0 : Double.parseDouble(stored);
        kv.encode(TOTAL_KEY, String.valueOf(total + revenue));
    }
}
