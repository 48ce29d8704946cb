// Stand-in for the Ofm mediation SDK: banner load result.
package com.ofm.banner.api;

import com.ofm.core.api.OfmAdError;
import com.ofm.core.api.adinfo.IFilledAdInfo;

public interface OfmBannerLoadListener {
    void onBannerLoaded(IFilledAdInfo info);

    void onBannerFailed(OfmAdError error);
}
