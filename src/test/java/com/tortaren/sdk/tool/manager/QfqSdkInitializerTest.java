/*
 * Checks QfqSdkInitializer's start paths. Without permission, reloadSdk and init both fail
 * synchronously and no "info" request is sent. With permission and AppsFlyer silent, the config
 * request waits about 15 s for the trackers; a second start then succeeds at once without a new
 * request. A config reply with status 1 fails the callback, and the next start asks again. Each
 * callback appends "name ok" or "name message" to one shared list, in the order the outcomes
 * arrive.
 */
package com.tortaren.sdk.tool.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tortaren.sdk.tool.QfqAdSdk;
import com.tortaren.sdk.tool.QfqInitializeCallback;
import com.tortaren.sdk.tool.network.NetworkClient;
import com.unity3d.player.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class QfqSdkInitializerTest {

    private final List<String> results = new ArrayList<>();

    private QfqInitializeCallback callback(String name) {
        return new QfqInitializeCallback() {
            @Override
            public void onQfqInitSucceed() {
                results.add(name + " ok");
            }

            @Override
            public void onQfqInitFailed(String errorMsg) {
                results.add(name + " " + errorMsg);
            }
        };
    }

    @Test
    public void withoutPermissionFailsAtOnce() throws Exception {
        GameRun game = new GameRun();
        QfqSdkInitializer sdk = QfqSdkInitializer.getInstance();

        QfqAdSdk.reloadSdk(false, callback("a"));
        // sdk.config is reachable because the test shares the initializer's package.
        sdk.init(RuntimeEnvironment.getApplication(), sdk.config, false, callback("b"));

        assertEquals(List.of("a The permission request has not been executed", "b The permission request has not been executed"), results);
        game.runQuiet();
        assertTrue(game.backend.recorded("info").isEmpty());
        assertEquals(2, results.size());
    }

    @Test
    public void silentTrackerHoldsConfigUntilFallbackThenLoadedConfigStartsAtOnce() throws Exception {
        GameRun game = new GameRun();
        QfqSdkInitializer sdk = QfqSdkInitializer.getInstance();
        // An empty AppsFlyer key makes that tracker never answer, so only the fallback timer can
        // release the config request.
        sdk.config.setAppsFlyerKey(""); // AppsFlyer never answers; Sensors does

        QfqAdSdk.reloadSdk(true, callback("a"));
        // No request in the first 14 s of clock, then one within the next 2 s, which places the
        // fallback between 14 and 16 seconds.
        assertFalse("no config request before the trackers", game.runUntil(() -> !game.backend.recorded("info").isEmpty(), 14_000));
        assertTrue(results.isEmpty());
        assertTrue("15-second fallback", game.runUntil(() -> !game.backend.recorded("info").isEmpty(), 2_000));
        assertTrue(game.runUntil(() -> !results.isEmpty(), 10_000));
        assertEquals(List.of("a ok"), results);
        assertEquals(1, game.backend.recorded("info").size());
        assertNotNull(sdk.getAdConfigModel());

        // The second start succeeds before any looper step, from the config already loaded, and
        // sends no second "info" request.
        QfqAdSdk.reloadSdk(true, callback("b"));
        assertEquals(List.of("a ok", "b ok"), results);
        game.runQuiet();
        assertEquals(1, game.backend.recorded("info").size());
    }

    @Test
    public void configReplyWithBadStatusFailsTheCallback() throws Exception {
        GameRun game = new GameRun();
        // status 1 in the reply is what makes the config count as not loaded.
        HttpServer server = GameRun.answerAll("{\"status\":1,\"model\":{\"appId\":1001,\"turn\":0},\"ext\":{\"ts\":\"1\"}}");
        try {
            QfqAdSdk.reloadSdk(true, callback("a"));
            assertTrue(game.runUntil(() -> !results.isEmpty(), 10_000));
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("a QfqAdConfig Object instance error"), results);
        assertNull(QfqSdkInitializer.getInstance().getAdConfigModel());

        // a later start asks for the config again
        NetworkClient.getInstance().setBaseUrl(Backend.baseUrl());
        QfqAdSdk.reloadSdk(true, callback("b"));
        assertTrue(game.runUntil(() -> results.size() == 2, 20_000));
        assertEquals("b ok", results.get(1));
        // The backend records only the second request; the first one went to the loopback server.
        assertEquals(1, game.backend.recorded("info").size());
    }
}
