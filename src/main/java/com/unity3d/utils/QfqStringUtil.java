/*
 * True for a null or zero-length string, through TextUtils.isEmpty.
 */
package com.unity3d.utils;

import android.text.TextUtils;

public class QfqStringUtil {
    public static boolean isStringEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
