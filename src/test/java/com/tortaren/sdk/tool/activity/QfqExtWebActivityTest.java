/*
 * Opens the SDK web page through QfqInnerEventUtil with type 0 under Robolectric, and checks how
 * the page config JSON shapes the status bar, toolbar colour, title and the back, close and
 * refresh buttons. A full, valid config must be applied. An empty config, or one holding a
 * malformed colour, must leave every layout default in place.
 */
package com.tortaren.sdk.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortaren.sdk.R;
import com.tortaren.sdk.tool.inner.QfqInnerEventUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page takes its status bar, toolbar and buttons from the page config it is opened with. */
@RunWith(RobolectricTestRunner.class)
public class QfqExtWebActivityTest {

    private static final String URL = "https://example.com/probe?x=1";

    /** Opens the page as the SDK does (type 0) and launches it as Android would. */
    private Activity open(String pageConfig) {
        // The caller is a bare activity. The started intent must name QfqExtWebActivity, and the
        // page built from that same intent must have loaded the URL into its WebView.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QfqInnerEventUtil.openWebModuleWithType(0, URL, pageConfig, caller);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QfqExtWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(QfqExtWebActivity.class, intent).setup().get();
        assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.tbsWebview)).getLastLoadedUrl());
        return page;
    }

    private static int background(Activity page) {
        // The cast requires the toolbar background to be a ColorDrawable; any other drawable fails
        // the test with ClassCastException.
        return ((ColorDrawable) page.findViewById(R.id.toolbar_rl).getBackground()).getColor();
    }

    private static String visibility(Activity page) {
        // Joins the three button visibilities as numbers in back, close, refresh order: VISIBLE,
        // INVISIBLE, INVISIBLE gives "0,4,4".
        return page.findViewById(R.id.back_iv).getVisibility() + "," + page.findViewById(R.id.close_iv).getVisibility()
                + "," + page.findViewById(R.id.refresh_iv).getVisibility();
    }

    @Test
    public void pageConfigSetsStatusBarToolbarAndButtons() {
        Activity page = open("{\"statusbar\":{\"statusbarColor\":\"#FF3366\"},"
                + "\"toolbar\":{\"toolbarBgColor\":\"#112233\",\"title\":\"Game probe\"},"
                + "\"buttonInfo\":{\"hasBack\":true,\"hasClose\":false,\"hasRefresh\":false}}");
        // A six-digit colour gains full alpha: "#FF3366" becomes 0xFFFF3366.
        assertEquals(0xFFFF3366, page.getWindow().getStatusBarColor());
        assertEquals(0xFF112233, background(page));
        TextView title = page.findViewById(R.id.title_tv);
        assertEquals("Game probe", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // A false button flag makes that button INVISIBLE rather than GONE, so it keeps its space.
        assertEquals(View.VISIBLE + "," + View.INVISIBLE + "," + View.INVISIBLE, visibility(page));
    }

    @Test
    public void withoutConfigOrWithAMalformedColourTheLayoutKeepsItsDefaults() {
        String defaults = View.VISIBLE + "," + View.VISIBLE + "," + View.VISIBLE;
        // The malformed statusbarColor sits beside entries that would change the toolbar, title
        // and buttons, yet none of them takes effect: one bad colour voids the whole config.
        for (String config : new String[]{"", "{\"statusbar\":{\"statusbarColor\":\"not-a-colour\"},"
                + "\"toolbar\":{\"toolbarBgColor\":\"#112233\",\"title\":\"Game probe\"},"
                + "\"buttonInfo\":{\"hasBack\":false,\"hasClose\":false,\"hasRefresh\":false}}"}) {
            Activity page = open(config);
            assertEquals(0x00000000, page.getWindow().getStatusBarColor()); // the page's transparent default
            // A white toolbar, an empty title and all three buttons visible are the layout's
            // defaults.
            assertEquals(0xFFFFFFFF, background(page));
            assertEquals("", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
            assertEquals(defaults, visibility(page));
        }
    }
}
