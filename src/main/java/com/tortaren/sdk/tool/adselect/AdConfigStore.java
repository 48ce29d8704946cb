/*
 * Thin wrapper over the default MMKV store: the ad config model is saved as Gson JSON under one
 * fixed key, and counters are plain ints stored under keys the caller chooses.
 */
package com.tortaren.sdk.tool.adselect;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.tortaren.sdk.tool.model.QfqAdConfig;

/**
 * Keeps the ad config model and the selection counters in MMKV.
 */
public class AdConfigStore {

    private static final String MODEL_KEY = "qfq_ad_config_model";

    public static void save(QfqAdConfig.AdConfigModel model) {
        MMKV.defaultMMKV().encode(MODEL_KEY, new Gson().toJson(model));
    }

    /**
     * A counter never written reads 0.
     */
    public static int readCounter(String key) {
        return MMKV.defaultMMKV().decodeInt(key);
    }

    public static void writeCounter(String key, int value) {
        MMKV.defaultMMKV().encode(key, value);
    }
}
