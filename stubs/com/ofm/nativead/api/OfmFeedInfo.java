// Stand-in for the Ofm mediation SDK: the content of a native ad; its media is a plain coloured View, its texts empty.
package com.ofm.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class OfmFeedInfo {
    private final Context context;

    protected OfmFeedInfo(Context context) {
        this.context = context;
    }

    public View getAdMediaView(ViewGroup parent, int width) {
        View media = new View(context);
        media.setBackgroundColor(Color.LTGRAY);
        return media;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getDescriptionText() {
        return "";
    }

    public String getCallToActionText() {
        return "";
    }

    public String getAdFrom() {
        return "";
    }
}
