/*
 * Tests AdSelector.getAdInfo's choice of channel and unit for an ad code and ad type, after CONFIG
 * has been loaded through QfqSdkInitializer.requestConfig from a loopback server. It then tests
 * the platformRuleGroup rule. Its unit replaces the platform's until the counts recordAdShow keeps
 * in MMKV reach ruleFrequency within ruleTime, or totalFrequency within a day. Each counted show
 * is also reported to the backend's "sensors" records. The types used follow from CONFIG's units:
 * 5 picks fullscreen units, 2 banner, 0 feed, 4 reward and 1 splash.
 */
package com.tortaren.sdk.tool.adselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.tortaren.sdk.tool.QfqInitializeCallback;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.network.NetworkClient;
import com.unity3d.player.GameRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AdSelectorTest {

    // An info reply: positions of their own, a global topon_un switch on for reward and full-screen
    // only, an is_un switch on for banners, max_un and is_un platforms with a banner (and max_un a
    // feed), and one frequency rule for topon_un reward units.
    private static final String CONFIG = "{\"status\":0,\"ext\":{\"ts\":\"1\"},\"model\":{\"appId\":1001,"
            + "\"topon_unEnable\":{\"rewardEnable\":1,\"fullscreenEnable\":1},\"is_unEnable\":{\"bannerEnable\":1},"
            + "\"platform\":[{\"id\":\"ofm-app-1\",\"appKey\":\"ofm-key-1\",\"channel\":\"topon_un\",\"reward\":\"ofm_reward_1\","
            + "\"fullscreen\":\"ofm_full_1\",\"banner\":\"ofm_banner_1\"},"
            + "{\"id\":\"max-app-1\",\"appKey\":\"max-key-1\",\"channel\":\"max_un\",\"banner\":\"max_banner_1\",\"feed\":\"max_feed_1\"},"
            + "{\"id\":\"is-app-1\",\"channel\":\"is_un\",\"banner\":\"is_banner_1\"}],"
            + "\"position\":[{\"code\":\"pos_topon\",\"topon_un\":\"pos_full_1\",\"topon_unEnable\":1,\"max_un\":\"pos_max_1\",\"max_unEnable\":1},"
            + "{\"code\":\"pos_max\",\"topon_un\":\"pos_full_2\",\"topon_unEnable\":0,\"max_un\":\"pos_max_2\",\"max_unEnable\":1}],"
            + "\"platformRuleGroup\":[{\"channel\":\"topon_un\",\"adType\":4,\"advertId\":\"rule_reward_1\",\"platformName\":\"net_a\","
            + "\"ruleTime\":30,\"ruleFrequency\":2,\"totalFrequency\":3}]}}";

    private GameRun game;

    @Before
    public void setUp() throws Exception {
        game = new GameRun();
    }

    /** Loads CONFIG the way the SDK does: an info reply parsed into QfqAdConfig and kept. */
    private void loadConfig() throws Exception {
        // answerAll redirects NetworkClient to the loopback server. The finally block stops it and
        // points the client back at the backend, even when loading times out.
        HttpServer server = GameRun.answerAll(CONFIG);
        // A one-element array, so the anonymous callback can set a flag the enclosing method
        // reads.
        boolean[] loaded = new boolean[1];
        try {
            QfqSdkInitializer.getInstance().requestConfig(new QfqInitializeCallback() {
                @Override
                public void onQfqInitSucceed() {
                    loaded[0] = true;
                }

                @Override
                public void onQfqInitFailed(String errorMsg) {
                }
            });
            assertTrue(game.runUntil(() -> loaded[0], 5_000));
        } finally {
            server.stop(0);
            NetworkClient.getInstance().setBaseUrl(Backend.baseUrl());
        }
    }

    private static String unit(String code, int type) {
        QfqAdInfo info = AdSelector.getAdInfo(code, type);
        // Gives "channel:unitId", or null when no unit is chosen, so assertions compare a single
        // string.
        return info == null ? null : info.getChannel() + ":" + info.getAdId();
    }

    @Test
    public void positionRuleWinsElseGlobalSwitchThenMaxFallback() throws Exception {
        // Before any config has been loaded the selector returns null, not a default.
        assertNull("no config yet", AdSelector.getAdInfo("pos_topon", 5));
        loadConfig();

        // A position of its own: topon_un when enabled there, else max_un.
        assertEquals("topon_un:pos_full_1", unit("pos_topon", 5));
        assertEquals("max_un:pos_max_2", unit("pos_max", 5));
        // No position: the global switch of topon_un picks its platform unit.
        assertEquals("topon_un:ofm_full_1", unit("other", 5));
        // The topon_un switch off for banners: the next switch that is on, is_un's.
        assertEquals("is_un:is_banner_1", unit("other", 2));
        // No switch on for feeds: the max_un platform's unit.
        assertEquals("max_un:max_feed_1", unit("other", 0));
        // No unit for splash anywhere.
        assertNull(AdSelector.getAdInfo("other", 1));
    }

    @Test
    public void frequencyRuleReplacesUnitUntilItsLimits() throws Exception {
        loadConfig();
        MMKV kv = MMKV.defaultMMKV();
        // An empty record counts as no show yet.
        kv.encode("rule_reward_1", ""); // no show recorded yet

        // The rule's unit replaces the platform's, for a position's choice too.
        assertEquals("topon_un:rule_reward_1", unit("other", 4));
        // The rule overrides even pos_topon's own unit pos_full_1.
        assertEquals("topon_un:rule_reward_1", unit("pos_topon", 4));

        // "NET_A" is counted although the rule says "net_a", so the platform name is compared
        // ignoring case. After this call and the one at 379 the record is 2,t,2.
        AdSelector.recordAdShow("rule_reward_1", "NET_A", "p1");
        AdSelector.recordAdShow("rule_reward_1", "net_b", "p1"); // another platform name: not counted
        assertEquals("one show of ruleFrequency 2", "topon_un:rule_reward_1", unit("other", 4));

        AdSelector.recordAdShow("rule_reward_1", "net_a", "p1");
        assertTrue(kv.decodeString("rule_reward_1").matches("2,\\d+,2"));
        // Two shows within the window reach ruleFrequency 2, so the platform's reward unit
        // ofm_reward_1 is used again.
        assertEquals("ruleFrequency reached within ruleTime", "topon_un:ofm_reward_1", unit("other", 4));

        // Records as recordAdShow writes them: "shows today,window start,shows in the window".
        long now = System.currentTimeMillis();
        // A window start 31 minutes back counts as outside the 30 ruleTime window, so two shows
        // there no longer block the rule.
        kv.encode("rule_reward_1", "2," + (now - Duration.ofMinutes(31).toMillis()) + ",2");
        assertEquals("ruleTime window over", "topon_un:rule_reward_1", unit("other", 4));
        // Three shows today reach totalFrequency 3, even with only one in the current window.
        kv.encode("rule_reward_1", "3," + now + ",1");
        assertEquals("totalFrequency reached today", "topon_un:ofm_reward_1", unit("other", 4));
        // A record from two days back no longer counts toward today's total.
        kv.encode("rule_reward_1", "3," + (now - Duration.ofDays(2).toMillis()) + ",3");
        assertEquals("an earlier day", "topon_un:rule_reward_1", unit("other", 4));
        // Recording a show against that old record restarts both counts at 1 rather than adding to
        // them.
        AdSelector.recordAdShow("rule_reward_1", "net_a", "p1");
        assertTrue("both counts start again", kv.decodeString("rule_reward_1").matches("1,\\d+,1"));

        // Each counted show is reported with the day's total.
        assertTrue(game.runUntil(() -> game.backend.recorded("sensors").size() >= 3, 5_000));
        StringBuilder totals = new StringBuilder();
        for (String r : game.backend.recorded("sensors")) {
            JSONObject body = new JSONObject(r.split(" ", 3)[2]);
            // Only ruleAdShow events carry the rule's totals; other sensors events are skipped.
            if ("ruleAdShow".equals(body.getString("eventName"))) {
                totals.append(new JSONObject(body.getString("sensorData")).getInt("totalFrequency"));
            }
        }
        assertEquals("121", totals.toString());
    }
}
