/*
 * Contract for icon ads used in two steps: loadIconAd reports readiness to its own listener, then
 * showIconAd displays the ad, with or without a given container.
 */
package com.tortaren.sdk.tool;

import android.view.ViewGroup;

public interface QfqIconAdLoader {
    void loadIconAd(IconAdLoadListener adLoadListener);

    void showIconAd(ViewGroup iconContainer, IconAdListener iconAdListener);

    void showIconAd(IconAdListener iconAdListener);

    interface IconAdLoadListener {
        void onSuccess();

        void onError(int code, String message);
    }

    interface IconAdListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();

        void onError(int code, String message);
    }
}
