/*
 * Contract for a banner loaded into the caller's container and released with onAdDestroy; the
 * listener also hears a dislike close.
 */
package com.tortaren.sdk.tool;

import android.view.ViewGroup;

public interface QfqBannerAdLoader {
    void loadBannerAd(ViewGroup container, BannerAdListener adListener);

    void onAdDestroy();

    interface BannerAdListener {
        void onAdShow();

        void onAdClicked();

        void onDislikeClose();

        void onError(int code, String message);
    }
}
