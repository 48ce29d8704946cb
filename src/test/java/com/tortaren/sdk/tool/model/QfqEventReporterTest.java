/*
 * Checks how QfqEventReporter deduplicates reports and what the backend receives. Clones share the
 * reporter's list of sent method names, so a repeated onAdShow goes out only once. onAdClicked and
 * onAdVideoBarClick go out every time. A newly created reporter starts with an empty list. The six
 * reports this yields are gathered from the backend's "event" records and sorted, and the sent
 * onAdShow body is checked field by field.
 */
package com.tortaren.sdk.tool.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.GameRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QfqEventReporterTest {

    @Test
    public void eachEventNameGoesOutOncePerReporterExceptClicks() throws Exception {
        GameRun game = new GameRun();
        QfqAdSlot slot = new QfqAdSlot.Builder().adCode("code_1").build();
        QfqEventReporter reporter = QfqEventReporter.create(slot, 4, new QfqAdInfo("unit_1", "topon_un", 0));

        // Clones share the reporter's list, as the loaders' reports do.
        reporter.clone().className("QFQRewardVideoAd").methodName("onAdShow").paramValue("a,b c").report();
        // The second onAdShow through a clone is dropped because the first is already in the
        // shared list.
        reporter.clone().className("QFQRewardVideoAd").methodName("onAdShow").report();
        reporter.clone().methodName("onAdClicked").report();
        reporter.clone().methodName("onAdClicked").report();
        reporter.clone().methodName("onAdVideoBarClick").report();
        reporter.clone().methodName("onAdVideoBarClick").report();
        // Another reporter has a list of its own.
        QfqEventReporter.create(slot, 4, new QfqAdInfo("unit_1", "topon_un", 0)).methodName("onAdShow").report();

        // Waits for the six expected reports, then until quiet, so a seventh sent late would fail
        // the equality below.
        assertTrue(game.runUntil(() -> game.backend.recorded("event").size() >= 6, 5_000));
        game.runQuiet();
        List<String> names = new ArrayList<>();
        JSONObject show = null;
        for (String r : game.backend.recorded("event")) {
            JSONObject body = new JSONObject(r.split(" ", 3)[2]);
            names.add(body.getString("methodName"));
            // Only the first clone's onAdShow carries QFQRewardVideoAd and was sent, so show holds
            // that body and its paramValue "a,b c".
            if (body.getString("className").equals("QFQRewardVideoAd")) show = body;
        }
        Collections.sort(names);
        assertEquals(List.of("onAdClicked", "onAdClicked", "onAdShow", "onAdShow", "onAdVideoBarClick", "onAdVideoBarClick"), names);

        // What the backend gets: the slot's code, the unit and its channel, the value URL-encoded.
        assertEquals("code_1", show.getString("code"));
        assertEquals("unit_1", show.getString("codeId"));
        assertEquals("topon_un", show.getString("platform"));
        // Form URL encoding turns the comma into %2C and the space into +.
        assertEquals("a%2Cb+c", show.getString("paramValue"));
    }
}
