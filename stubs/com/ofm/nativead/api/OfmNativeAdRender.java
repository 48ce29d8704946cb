// Stand-in for the Ofm mediation SDK: the base of the caller's native ad render class.
package com.ofm.nativead.api;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class OfmNativeAdRender {

    public abstract View createView(Context context);

    public abstract void renderAdView(View view, OfmFeedInfo feedInfo);

    public void setParentViewId(int id) {
    }

    public void setTitleViewId(int id) {
    }

    public void setDescriptionViewId(int id) {
    }

    public void setCalltoActionViewId(int id) {
    }

    public void setSourceViewId(int id) {
    }

    public void setMainImageViewId(int id) {
    }

    public void setClickViews(List<View> clickViews) {
    }
}
