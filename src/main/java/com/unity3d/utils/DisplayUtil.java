/*
 * Thin pass-throughs to the SDK's DensityUtils for the screen width in pixels and for converting
 * dp to pixels.
 */
package com.unity3d.utils;

import android.content.Context;

import com.tortaren.sdk.tool.adselect.DensityUtils;

public class DisplayUtil {
    public static int getScreenWidthPixels(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dp2px(context, dpValue);
    }
}
