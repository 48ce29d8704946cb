/*
 * Writes booleans to the private "unity_share_data" preferences file; apply() saves in the
 * background, so the call returns before the disk write.
 */
package com.unity3d.utils;

import android.content.Context;

public class SharedPreferencesUtils {
    private static final String FILE_NAME = "unity_share_data";

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
