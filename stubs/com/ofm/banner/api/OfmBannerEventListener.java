// Stand-in for the Ofm mediation SDK: events of a shown banner.
package com.ofm.banner.api;

import com.ofm.core.api.adinfo.IAdInfo;

public interface OfmBannerEventListener {
    void onBannerShow(IAdInfo info);

    void onBannerClicked(IAdInfo info);

    void onBannerClose(IAdInfo info);
}
