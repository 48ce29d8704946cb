// Stand-in for the Ofm mediation SDK: events of a rendered native (feed) ad.
package com.ofm.nativead.api;

import com.ofm.core.api.adinfo.IAdInfo;

public interface OfmNativeEventListener {
    void onAdImpressed(IAdInfo info);

    void onAdClicked(IAdInfo info);

    void onAdVideoStart();

    void onAdVideoProgress(int progress);

    void onAdVideoEnd();
}
