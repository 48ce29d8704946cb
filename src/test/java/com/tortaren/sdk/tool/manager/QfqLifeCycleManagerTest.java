/*
 * Starts the real game activity, waits for the start to reach LoginSuccess, then reads the
 * backend's "sensors" records for app_ events. Stopping the only activity and starting it again
 * must add app_end and then an app_start whose is_first is 0.
 */
package com.tortaren.sdk.tool.manager;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.GameRun;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The app coming to the foreground and going to the background is reported as app_start / app_end. */
@RunWith(RobolectricTestRunner.class)
public class QfqLifeCycleManagerTest {

    /** The analytics events the backend recorded, as "eventName is_first" (is_first left out when absent). */
    private static List<String> appEvents(GameRun game) {
        List<String> out = new ArrayList<>();
        for (String line : game.backend.recorded("sensors")) {
            try {
                JSONObject body = new JSONObject(line.split(" ", 3)[2]);
                String name = body.getString("eventName");
                // Events not named app_ are skipped, so SDK and ad events recorded during start do
                // not count.
                if (!name.startsWith("app_")) continue;
                JSONObject data = new JSONObject(body.getString("sensorData"));
                // is_first is read from the sensorData JSON string nested inside the body.
                out.add(name + (data.has("is_first") ? " " + data.get("is_first") : ""));
            } catch (JSONException e) {
                // A malformed record fails the test with the offending line attached.
                throw new AssertionError(line, e);
            }
        }
        return out;
    }

    @Test
    public void foregroundAndBackgroundAreReported() throws Exception {
        GameRun game = new GameRun();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The whole start chain can take many looper steps, hence up to 60 s of clock.
        game.runUntil(() -> GameRun.received("LoginSuccess") != null, 60_000);
        game.runUntil(() -> appEvents(game).size() >= 1, 5_000);
        List<String> events = appEvents(game);
        // The start alone produces exactly one app event; its is_first value is not checked here.
        assertEquals(1, events.size());
        assertEquals("app_start", events.get(0).split(" ")[0]);

        controller.pause().stop(); // the app's only activity stops: the app goes to the background
        game.runUntil(() -> appEvents(game).size() >= 2, 5_000);
        controller.start().resume(); // and back
        game.runUntil(() -> appEvents(game).size() >= 3, 5_000);
        // The return to the foreground sends app_start again with is_first 0, marking it as not
        // the first start.
        assertEquals(List.of("app_end", "app_start 0"), appEvents(game).subList(1, 3));
    }
}
