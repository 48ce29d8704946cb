/*
 * Reads and writes ints in a single private SharedPreferences file.
 */
package com.tortaren.sdk.tool.adselect;

import android.content.Context;

/**
 * Int values kept in the SDK's SharedPreferences.
 */
public class PrefUtil {

    private static final String PREF_NAME = "qfq_sdk_pref";

    public static void put(Context context, String key, int value) {
        // apply writes in the background, so getInt sees the value at once even though it may
        // reach disk later.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
