// Stand-in for the Ofm mediation SDK: native (feed) ad load result.
package com.ofm.nativead.api;

import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.adinfo.IFilledAdInfo;

public interface OfmNativeLoadListener {
    void onNativeLoaded(OfmNativeAd nativeAd, IFilledAdInfo info);

    void onNativeFailed(OfmAdError error);
}
