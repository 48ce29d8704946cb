/*
 * Contract for a feed ad placed into the caller's container and released with onAdDestroy.
 */
package com.tortaren.sdk.tool;

import android.view.ViewGroup;

public interface QfqFeedAdLoader {
    void loadFeedAd(ViewGroup container, FeedAdListener adListener);

    void onAdDestroy();

    interface FeedAdListener {
        void onAdShow();

        void onAdClicked();

        void onError(int code, String message);
    }
}
