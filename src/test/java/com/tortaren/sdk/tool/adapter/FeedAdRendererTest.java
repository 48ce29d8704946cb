/*
 * Checks how FeedAdRenderer lays out a native express ad. The network's media view must be the
 * only child of the content image area, with title and description hidden and the image area left
 * empty. When the network gives no media view, the content area stays empty. Each case builds a
 * fresh item view with createView and fills it with renderAdView, using Robolectric's application
 * context.
 */
package com.tortaren.sdk.tool.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ofm.nativead.api.OfmFeedInfo;
import com.tortaren.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedAdRendererTest {

    /** A native express ad: the network draws the whole ad in its media view, which may be missing. */
    private static OfmFeedInfo expressAd(Context context, View media) {
        // The anonymous OfmFeedInfo overrides only these two methods. The width argument is
        // ignored, so every call returns the same view, or null.
        return new OfmFeedInfo(context) {
            @Override public boolean isNativeExpress() { return true; }
            @Override public View getAdMediaView(ViewGroup parent, int width) { return media; }
        };
    }

    @Test
    public void expressAdShowsOnlyTheNetworksView() {
        Context context = RuntimeEnvironment.getApplication();
        FeedAdRenderer renderer = new FeedAdRenderer(context);
        View media = new View(context);
        View item = renderer.createView(context);
        renderer.renderAdView(item, expressAd(context, media));
        ViewGroup mediaArea = item.findViewById(R.id.native_ad_content_image_area);
        // A count of exactly one shows the renderer added the network's view by itself, with no
        // wrapper or sibling view beside it.
        assertEquals(1, mediaArea.getChildCount());
        assertEquals(media, mediaArea.getChildAt(0));
        assertEquals(View.GONE, item.findViewById(R.id.native_ad_title).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.native_ad_desc).getVisibility());
        // native_ad_image is read as a ViewGroup, so no children means nothing was put into the
        // image slot for an express ad.
        assertEquals(0, ((ViewGroup) item.findViewById(R.id.native_ad_image)).getChildCount());

        // no media view from the network: the ad stays empty
        View empty = renderer.createView(context);
        // Passing null as the media view covers the case where the network has nothing to draw;
        // the renderer must still hide the text views rather than fail.
        renderer.renderAdView(empty, expressAd(context, null));
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.native_ad_content_image_area)).getChildCount());
        assertEquals(View.GONE, empty.findViewById(R.id.native_ad_title).getVisibility());
    }
}
