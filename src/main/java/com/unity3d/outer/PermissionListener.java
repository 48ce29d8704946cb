/*
 * Callback for a permission check: either granted, or denied with the refused permissions.
 */
package com.unity3d.outer;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> list);
}
