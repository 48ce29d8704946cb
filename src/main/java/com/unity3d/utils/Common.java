/*
 * Shows and hides the ad container laid over the game view. showAdView changes views directly, so
 * it must run on the UI thread; hideAdView posts its own work there.
 */
package com.unity3d.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class Common {
    // Makes the container visible and brings it in front of the player view.
    public static void showAdView(Activity activity, ViewGroup rootLayout, ViewGroup container) {
        container.setVisibility(View.VISIBLE);
        rootLayout.bringChildToFront(container);
    }

    // Removes the ad from the container and hides it.
    public static void hideAdView(Activity activity, ViewGroup container) {
        activity.runOnUiThread(() -> {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        });
    }
}
