/*
 * Covers the user manager's login failures. Without a started SDK, with an empty id, or with null
 * params, login fails synchronously and sends no "binduser" request. With the SDK started, a
 * stopped backend yields "HTTP request is error". A reply with status 1 yields "response data is
 * error" and leaves no user kept. Every callback, success included, appends to one list, so the
 * list's order is the order of the outcomes.
 */
package com.tortaren.sdk.tool.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.tortaren.sdk.tool.QfqAdSdk;
import com.tortaren.sdk.tool.QfqUserManager;
import com.tortaren.sdk.tool.model.QfqUserInfo;
import com.unity3d.player.GameRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserManagerImplTest {

    private final List<String> failures = new ArrayList<>();
    /**
     * Success also appends to failures, so any unexpected success breaks the equality checks on
     * the list.
     */
    private final QfqUserManager.UserListener listener = new QfqUserManager.UserListener() {
        @Override
        public void loginSucceed(QfqUserInfo userInfo, String response) {
            failures.add("succeeded");
        }

        @Override
        public void loginFailed(String msg) {
            failures.add(msg);
        }
    };

    @Test
    public void failsAtOnceWithoutStartOrId() throws Exception {
        GameRun game = new GameRun();
        QfqUserManager users = QfqAdSdk.getUserManager();

        users.login(listener);
        users.login("", listener);
        users.login("u1", null, listener);

        // The three messages arrive in call order before any looper step, so these checks run
        // synchronously inside login.
        assertEquals(List.of("SDK_INIT_FAILD", "userId is null", "params is null"), failures);
        // The looper runs until quiet before checking, so a request sent late would still be
        // recorded.
        game.runQuiet();
        assertTrue(game.backend.recorded("binduser").isEmpty());
    }

    @Test
    public void failsOnBackendDownOrBadReply() throws Exception {
        GameRun game = new GameRun();
        assertTrue(game.startSdk());
        QfqUserManager users = QfqAdSdk.getUserManager();

        // The backend is restarted in finally so later tests, and the second half of this one,
        // have it again even if the wait fails.
        Backend.stop();
        try {
            users.login(listener);
            assertTrue(game.runUntil(() -> failures.size() == 1, 20_000));
        } finally {
            Backend.start();
        }
        assertEquals("HTTP request is error", failures.get(0));

        // No id and no Android id: the backend answers status 1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        users.login("", new JSONObject(), listener);
        assertTrue(game.runUntil(() -> failures.size() == 2, 20_000));
        assertEquals("response data is error", failures.get(1));
        // A failed reply must leave no user behind.
        assertNull(users.getUser());
    }
}
