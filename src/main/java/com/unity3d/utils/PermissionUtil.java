/*
 * Checks one runtime permission and answers the listener synchronously. It never requests the
 * permission, so a denial only reports it as a one-element list.
 */
package com.unity3d.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.unity3d.outer.PermissionListener;

import java.util.Collections;

public class PermissionUtil {
    // An empty permission, or one already held, counts as granted.
    public static void permissionManager(Activity activity, String permission, PermissionListener listener) {
        if (TextUtils.isEmpty(permission)
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(Collections.singletonList(permission));
        }
    }
}
