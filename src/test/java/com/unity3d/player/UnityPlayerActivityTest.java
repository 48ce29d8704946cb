/*
 * Exercises UnityPlayerActivity under Robolectric the way the game calls it. Most tests start a
 * GameRun, call one of the activity's public methods, then run the looper with runUntil until the
 * expected message or backend record appears or a time limit passes. The outcome is checked
 * through three channels: messages sent to Unity (GameRun.received and GameRun.all), requests the
 * backend recorded, and Intents the activity started. Static switches shared across tests are
 * restored in a finally block by every test that changes them: Util.isTest, Util.isAdShow, the
 * default Locale, the running backend, RSDK's started flag.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rad.RSDK;
import com.tortaren.sdk.tool.activity.QfqAdLoadActivity;
import com.tortaren.sdk.tool.activity.QfqExtWebActivity;
import com.tortaren.sdk.tool.adselect.AdConfigStore;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;
import com.tortaren.sdk.tool.model.QfqAdConfig;
import com.unity3d.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** The game's calls into UnityPlayerActivity, as Unity makes them. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Bag message template with the BagType left open. For example, String.format(BAG, "2") gives
     * {"XiaoBuCount":3,"OKSpinCount":3,"BagType":"2"}.
     */
    private static final String BAG = "{\"XiaoBuCount\":3,\"OKSpinCount\":3,\"BagType\":\"%s\"}";

    private static GameRun started() throws Exception {
        return new GameRun().start();
    }

    /** The methods of the messages Unity received, in order. */
    private static List<String> methods() {
        List<String> out = new ArrayList<>();
        // The list is locked while copied so that a message added at the same moment cannot break
        // the iteration. m[1] is the method name of each message.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) out.add(m[1]);
        }
        return out;
    }

    /** The sensorData of each analytics report of an event that the backend recorded. */
    private static List<String> reports(GameRun game, String eventName) {
        List<String> out = new ArrayList<>();
        for (String r : game.backend.recorded("sensors")) {
            try {
                // A record is split into at most three pieces on spaces, and the third is the JSON
                // body. For example, "POST /sensors {...}" gives the {...}, even when the body
                // itself contains spaces.
                JSONObject body = new JSONObject(r.split(" ", 3)[2]);
                if (eventName.equals(body.optString("eventName"))) out.add(body.getString("sensorData"));
            } catch (JSONException e) {
                // A record whose body is not JSON fails the test with that record as the message.
                throw new AssertionError(r, e);
            }
        }
        return out;
    }

    private static long iconLogs(String prefix) {
        // Counts the log lines under the UnityIconTag tag whose message starts with the prefix.
        // The counts run over the whole test, not one call.
        return ShadowLog.getLogsForTag("UnityIconTag").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    private static Intent lastStarted(GameRun game) {
        // launchStarted() is called before reading. The last entry of started is then returned, so
        // at least one Intent must have been started or get throws IndexOutOfBoundsException.
        game.launchStarted();
        return game.started.get(game.started.size() - 1);
    }

    private static void loseNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the connectivity manager report no connection. The
        // broadcast then tells registered receivers, and idling the main looper runs them before
        // the caller asserts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the start, and isLogin
    @Test
    public void startSendsTimeBagThenLoginSuccess() throws Exception {
        GameRun game = started();
        assertTrue(GameRun.received("HttpTime").matches("\\d+"));
        assertEquals(String.format(BAG, "0"), GameRun.received("SetWhiteBag"));
        assertTrue(GameRun.received("LoginSuccess").contains("\"id\":\"a1b2c3d4e5f60718\""));
        List<String> methods = methods();
        // indexOf gives -1 for a missing method, so these order checks rely on the received()
        // checks above having shown all three messages arrived.
        assertTrue(methods.indexOf("HttpTime") < methods.indexOf("SetWhiteBag"));
        assertTrue(methods.indexOf("SetWhiteBag") < methods.indexOf("LoginSuccess"));
        assertNull(GameRun.received("LoginFailed"));
        // One start fetches the config once and binds the user once.
        assertEquals(1, game.backend.recorded("info").size());
        assertEquals(1, game.backend.recorded("binduser").size());
        assertTrue(game.activity.isLogin());
    }

    // the start with the backend down, and isLogin
    @Test
    public void startWithBackendDownSendsLoginFailedAndBugLog() throws Exception {
        // The GameRun is built before the backend is stopped. The finally block restarts the
        // backend so later tests find it running.
        GameRun game = new GameRun();
        Backend.stop();
        try {
            game.start();
            String msg = GameRun.received("LoginFailed");
            assertNotNull(msg);
            assertFalse(msg.isEmpty());
            // The same failure text is sent to Unity twice, as LoginFailed and as AndroidBugLog.
            assertEquals(msg, GameRun.received("AndroidBugLog"));
            assertNull(GameRun.received("LoginSuccess"));
            assertFalse(game.activity.isLogin());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void startCachesFullScreenThenRewardAd() throws Exception {
        GameRun game = started();
        // Full-screen ads report first, so waiting for the first RewardAd report is enough. The
        // 10-second limit makes runUntil return false rather than hang.
        assertTrue(game.runUntil(() -> !reports(game, "RewardAd").isEmpty(), 10_000));
        assertTrue(String.join(",", reports(game, "FullAd")).contains("FullAdSuccess"));
        assertTrue(reports(game, "RewardAd").get(0).contains("\"RewardAdSuccess\""));
        List<String> tracked = new ArrayList<>();
        ShadowLog.getLogsForTag("TrackEvent").forEach(l -> tracked.add(l.msg));
        // The TrackEvent log shows the caching order: full-screen start, then full-screen success,
        // then reward success.
        assertTrue(tracked.indexOf("{\"FullAdStart\":\"\"}") < tracked.indexOf("{\"FullAdSuccess\":\"\"}"));
        assertTrue(tracked.indexOf("{\"FullAdSuccess\":\"\"}") < tracked.indexOf("{\"RewardAdSuccess\":\"\"}"));
    }

    @Test
    public void losingTheNetworkSendsLoginFailedFalseMsg() throws Exception {
        started();
        // A connectivity broadcast while the network is still up must send nothing. Only the loss
        // of the network makes the activity answer with falseMsg.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameRun.received("LoginFailed")); // still connected: nothing
        loseNetwork();
        assertEquals("falseMsg", GameRun.received("LoginFailed"));
        assertEquals("msg:false", GameRun.received("AndroidBugLog"));
    }

    @Test
    public void httpCallsGoToTheBackendAndAnswerUnity() throws Exception {
        GameRun game = started();
        game.activity.HttpPut("", "player/save", "{\"level\":3}");
        assertTrue(game.runUntil(() -> GameRun.received("HttpPutJsonCallBack") != null, 5000));
        assertEquals("{\"level\":3}", GameRun.received("HttpPutJsonCallBack"));
        game.activity.HttpPost("", "player/bag", "{\"gems\":5}");
        assertTrue(game.runUntil(() -> GameRun.received("HttpPostJsonCallBack") != null, 5000));
        assertEquals("{\"gems\":5}", GameRun.received("HttpPostJsonCallBack"));
        // an empty third argument: a GET without parameters
        game.activity.HttpGet("", "player/save", "");
        assertTrue(game.runUntil(() -> GameRun.received("HttpGetJsonCallBack") != null, 5000));
        JSONObject got = new JSONObject(GameRun.received("HttpGetJsonCallBack"));
        assertEquals(3, got.getInt("level"));
        assertEquals("player/save", got.getString("url"));
        // The backend saw exactly two requests on this path, in call order. The GET record ends in
        // a space because its body is empty.
        assertEquals(List.of("PUT /player/save {\"level\":3}", "GET /player/save "), game.backend.recorded("player/save"));
        // nothing stored there: the error callback
        game.activity.HttpGet("", "player/none", "");
        assertTrue(game.runUntil(() -> GameRun.received("HttpGetErrorCallBack") != null, 5000));
        assertTrue(GameRun.received("HttpGetErrorCallBack").startsWith("HTTP 404"));
        // The 404 answers only the error callback; no second JSON callback is sent.
        assertEquals(1, GameRun.all("HttpGetJsonCallBack").size());
    }

    @Test
    public void storePageForMarketAndEvaluation() throws Exception {
        GameRun game = started();
        game.activity.GoGoogleMarket();
        Intent market = lastStarted(game);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.unity3d.player", market.getDataString());
        game.activity.GoogleEvaluation();
        assertEquals("market://details?id=com.unity3d.player", lastStarted(game).getDataString());
        // Each of the two store calls started exactly one activity.
        assertEquals(2, game.started.size());
        assertEquals("1", GameRun.received("GoogleEvaluationCallBack"));
    }

    @Test
    public void httpUpdateLogsInAgainAndGetHttpTimeAnswersTheConfigTime() throws Exception {
        GameRun game = started();
        String configTime = GameRun.received("HttpTime");
        game.activity.HttpUpdate();
        // HttpUpdate sends HttpTime a second time and binds the user again, but LoginSuccess stays
        // at one.
        assertTrue(game.runUntil(() -> GameRun.all("HttpTime").size() == 2, 5000));
        assertTrue(GameRun.received("HttpTime").matches("\\d+"));
        assertEquals(2, game.backend.recorded("binduser").size());
        assertEquals(1, GameRun.all("LoginSuccess").size());
        // GetHttpTime is checked straight after the call, without running the looper, so its
        // answer comes synchronously and matches the time from the start.
        game.activity.GetHttpTime();
        assertEquals(configTime, GameRun.received("HttpTime"));
    }

    @Test
    public void sdkReloadRefreshesAttributionAfterThreeSecondsThenCheckBlackBag() throws Exception {
        GameRun game = started();
        game.activity.CallAndroidSDKReload();
        // The condition is never true, so this only lets 2.8 s pass. The attribution request must
        // not have gone out yet.
        game.runUntil(() -> false, 2800);
        assertTrue(game.backend.recorded("attribution").isEmpty());
        assertTrue(game.runUntil(() -> GameRun.received("CheckBlackBag") != null, 5000));
        assertEquals("", GameRun.received("CheckBlackBag"));
        assertEquals(1, game.backend.recorded("attribution").size());
        // The attribution answer makes the activity fetch the config a second time.
        assertEquals(2, game.backend.recorded("info").size()); // attribution turn 1: config reloaded
    }

    @Test
    public void trackEventSendsAnAnalyticsReport() throws Exception {
        GameRun game = started();
        game.activity.TrackEvent("level_up", "{\"level\":4}");
        game.activity.TrackEvent("bubble", "{\"count\":1}");
        // An empty data string is still reported under its event name.
        game.activity.TrackEvent("quit", "");
        assertTrue(game.runUntil(() -> !reports(game, "quit").isEmpty() && !reports(game, "bubble").isEmpty()
                && !reports(game, "level_up").isEmpty(), 5000));
        assertEquals(4, new JSONObject(reports(game, "level_up").get(0)).getInt("level"));
        assertEquals(1, new JSONObject(reports(game, "bubble").get(0)).getInt("count"));
        // Of the three events, only bubble is mirrored to AndroidBugLog, as the event name
        // followed directly by its data.
        assertEquals(List.of("bubble{\"count\":1}"), GameRun.all("AndroidBugLog")); // only bubble is mirrored
    }

    @Test
    public void languageTypeReportsTheLocaleWithPortugalAsBrazil() throws Exception {
        GameRun game = started();
        game.activity.GetLanguageType();
        // Under the default US English locale the three codes come straight from the locale.
        assertEquals("{\"LanguageType\":\"en\",\"CountryCode\":\"US\",\"ISOCountry\":\"USA\"}", GameRun.received("LanguageType"));
        assertEquals("false", GameRun.received("SDKControlLog"));
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("pt", "PT"));
            game.activity.GetLanguageType();
            // A Portugal locale keeps its language and three-letter country (PRT) but reports BR
            // as CountryCode.
            assertEquals("{\"LanguageType\":\"pt\",\"CountryCode\":\"BR\",\"ISOCountry\":\"PRT\"}", GameRun.received("LanguageType"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void dealAdDataSendSendsTheBagWithTheCeilings() throws Exception {
        GameRun game = started();
        game.activity.DealAdDataSend("2");
        // With Util.isTest off, the bag type passed in is sent unchanged. With it on, the same "2"
        // is sent as "1".
        assertEquals(String.format(BAG, "2"), GameRun.received("SetWhiteBag"));
        Util.isTest = true;
        try {
            game.activity.DealAdDataSend("2");
            assertEquals(String.format(BAG, "1"), GameRun.received("SetWhiteBag"));
        } finally {
            Util.isTest = false;
        }
    }

    @Test
    public void openGameProbeOpensTheWebPageWithTheAppParameters() throws Exception {
        GameRun game = started();
        game.activity.OpenGameProbe();
        Intent page = lastStarted(game);
        assertEquals(QfqExtWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("ext_webView_from_url");
        // The URL is checked in pieces: prefix, app id, token built from the user id, then region,
        // language and component version at the end.
        assertTrue(url, url.startsWith("https://nb.app.example/home/page"));
        assertTrue(url, url.contains("&_appid=1001"));
        assertTrue(url, url.contains("&_token=token-a1b2c3d4e5f60718"));
        assertTrue(url, url.endsWith("&region=US&language=en&_component=1.1.5"));
        // Besides starting the Intent, the web page activity was actually created.
        assertTrue(game.launched.get(game.launched.size() - 1) instanceof QfqExtWebActivity);
    }

    @Test
    public void reconnectStartsAgainAndLogsIn() throws Exception {
        GameRun game = started();
        game.activity.Reconnect();
        assertTrue(game.runUntil(() -> GameRun.all("LoginSuccess").size() == 2, 10_000));
        assertEquals(2, GameRun.all("SetWhiteBag").size());
        // Reconnect logs in and sends the bag again but does not fetch the config again.
        assertEquals(1, game.backend.recorded("info").size()); // the config is kept
        assertEquals(2, game.backend.recorded("binduser").size());
    }

    @Test
    public void bannerAtTheBottomAndFeedInTheCentre() throws Exception {
        GameRun game = started();
        ViewGroup bottom = game.activity.findViewById(R.id.bannerBottom);
        ViewGroup centre = game.activity.findViewById(R.id.feedCenter);
        game.activity.BannerAdShow();
        // The banner fills the bottom container and leaves the centre one hidden. The feed ad then
        // fills the centre, and the top banner container stays hidden.
        assertTrue(game.runUntil(() -> bottom.getChildCount() > 0, 5000));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.GONE, centre.getVisibility());
        game.activity.NativeAdShow();
        assertTrue(game.runUntil(() -> centre.getChildCount() > 0, 5000));
        assertEquals(View.VISIBLE, centre.getVisibility());
        assertEquals(View.GONE, game.activity.findViewById(R.id.bannerTop).getVisibility());
        assertTrue(game.runUntil(() -> game.backend.recorded("event").stream()
                .filter(r -> r.contains("\"methodName\":\"onAdShow\"")).count() == 2, 5000));
        // each show is counted under its own kind of ad
        for (String shown : new String[]{"ofm_banner_1\".*\"QFQBannerAd", "ofm_feed_1\".*\"QFQFeedAd"}) {
            // Each string holds a .* between its code id and its ad kind. The first builds the
            // regex .*"codeId":"ofm_banner_1".*"QFQBannerAd","methodName":"onAdShow".*, tying each
            // show to both its code id and its kind.
            assertTrue(shown, game.backend.recorded("event").stream()
                    .anyMatch(r -> r.matches(".*\"codeId\":\"" + shown + "\",\"methodName\":\"onAdShow\".*")));
        }
    }

    /** Sets today's count of each interactive platform to its ceiling, or to 0. */
    private static void interactiveCounts(boolean atCeiling) {
        // The key is interactive_, the platform, _, then today's date as yyyyMMdd in the US locale
        // so its digits are always ASCII. Writing either the ceiling or 0 decides whether
        // interactive ads may still be served today.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        for (QfqAdConfig.InteractiveConfig c : QfqSdkInitializer.getInstance().getAdConfigModel().getInteractiveConfig()) {
            AdConfigStore.writeCounter("interactive_" + c.getInteractivePlatform() + "_" + today, atCeiling ? c.getCeilingCount() : 0);
        }
    }

    @Test
    public void rewardAdShowPlaysTheAdThenRewards() throws Exception {
        GameRun game = started();
        // below the day's interactive ceilings: an interactive ad is served first, and closes with no ad id
        interactiveCounts(false);
        game.activity.RewardAdShow("{\"adType\":\"1\",\"codeId\":\"Bubble\"}");
        // Below the ceilings, the interactive ad answers GetAdReward with an empty RewardAd. The
        // Bubble place maps to bb_reward_ad, and the Intent it started asks QfqAdLoadActivity for
        // AD_TYPE 4.
        assertTrue(game.runUntil(() -> GameRun.all("GetAdReward").size() == 1, 10_000));
        assertEquals("{\"RewardAd\":\"\"}", GameRun.received("GetAdReward"));
        assertTrue(GameRun.all("AndroidBugLog").contains("RewardVideo == codeId == bb_reward_ad"));
        Intent video = game.started.get(0);
        assertEquals(QfqAdLoadActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(4, video.getIntExtra("AD_TYPE", 0));

        // the ceilings reached: the reward video itself, then the full-screen ad
        interactiveCounts(true);
        game.activity.RewardAdShow("{\"adType\":\"1\",\"codeId\":\"Bubble\"}");
        assertTrue(game.runUntil(() -> GameRun.all("GetAdReward").size() == 2, 10_000));
        // At the ceilings, the reward video answers with its ad id. adType 2 plays the full-screen
        // ad, whose Intent carries AD_TYPE 5.
        assertEquals("{\"RewardAd\":\"ofm_reward_1\"}", GameRun.received("GetAdReward"));
        game.activity.RewardAdShow("{\"adType\":\"2\",\"codeId\":\"Bubble\"}");
        assertTrue(game.runUntil(() -> GameRun.all("GetAdReward").size() == 3, 10_000));
        assertEquals("{\"RewardAd\":\"ofm_full_1\"}", GameRun.received("GetAdReward"));
        assertTrue(GameRun.all("AndroidBugLog").contains("FullVideo == codeId == bb_inter_ad"));
        assertEquals(5, game.started.get(game.started.size() - 1).getIntExtra("AD_TYPE", 0));

        // an unknown place: the default code
        game.activity.RewardAdShow("{\"adType\":\"1\",\"codeId\":\"NoSuchPlace\"}");
        assertTrue(game.runUntil(() -> GameRun.all("GetAdReward").size() == 4, 10_000));
        // A place missing from the code map falls back to qfq_reward_ad.
        assertTrue(GameRun.all("AndroidBugLog").contains("RewardVideo == codeId == qfq_reward_ad"));
    }

    // RewardAdShow with no adType, and with ads switched off
    @Test
    public void rewardAdShowWithoutAdTypeShowsNothingAndAdsOffRewardsAtOnce() throws Exception {
        GameRun game = started();
        game.activity.RewardAdShow("{\"codeId\":\"Bubble\"}");
        game.runQuiet();
        // Without an adType, nothing is answered and no activity is started.
        assertNull(GameRun.received("GetAdReward"));
        assertTrue(game.started.isEmpty());
        Util.isAdShow = false;
        try {
            game.activity.RewardAdShow("{\"adType\":\"1\",\"codeId\":\"Bubble\"}");
            // With ads off, the reward is answered at once, without running the looper, with the
            // mapped code id instead of an ad id. No ad activity is started.
            assertEquals("{\"RewardAd\":\"bb_reward_ad\"}", GameRun.received("GetAdReward"));
            game.activity.RewardAdShow("{\"adType\":\"2\",\"codeId\":\"Bubble\"}");
            assertEquals("{\"RewardAd\":\"bb_inter_ad\"}", GameRun.received("GetAdReward"));
            game.launchStarted();
            assertTrue(game.started.isEmpty());
        } finally {
            Util.isAdShow = true;
        }
    }

    @Test
    public void showIconAdShowsEachPlatformsIcon() throws Exception {
        GameRun game = started();
        for (int n = 0; n < 3; n++) {
            // The onAdShow log count adds up across the loop, so icon n must bring it to n + 1.
            // For example, the third icon (n = 2) waits for 3.
            final long shows = n + 1;
            game.activity.showIconAd(n);
            assertTrue("icon " + n, game.runUntil(() -> iconLogs("onAdShow") == shows, 5000));
        }
        // No platform's icon load failed.
        assertEquals(0, iconLogs("loadIconAd,onError"));
        // AdFly's icon opens its page with the placement
        assertTrue(game.started.stream().anyMatch(i -> String.valueOf(i.getDataString())
                .startsWith("https://api.adfly.global/igr?partner=adfly-key&widgetId=adfly-pl-1")));
    }

    // a failed icon load is retried five times
    @Test
    public void iconLoadFailureIsRetriedFiveTimes() throws Exception {
        GameRun game = started();
        Field roulaxStarted = RSDK.class.getDeclaredField("started");
        roulaxStarted.setAccessible(true);
        // Reflection sets RSDK's private started flag to false so that its icon loads fail. The
        // finally block sets it back for other tests.
        roulaxStarted.set(RSDK.getInstance(), false); // the Roulax SDK is down: its loads fail
        try {
            game.activity.showIconAd(2);
            // The condition is never true, so the full 20 s runs and every retry has time to
            // happen.
            game.runUntil(() -> false, 20_000);
            // Six errors are the first load plus five retries, and no icon is shown.
            assertEquals(6, iconLogs("loadIconAd,onError"));
            assertEquals(0, iconLogs("onAdShow"));
        } finally {
            roulaxStarted.set(RSDK.getInstance(), true);
        }
    }

    @Test
    public void loadBytesReadsAnAssetRange() throws Exception {
        GameRun game = started();
        byte[] bytes = game.activity.LoadBytes("bin/Data/settings.json", 1, 9);
        assertNotNull(bytes);
        // Reading from 1 with 9 gives the nine characters "quality" including its quotes. The
        // asset must therefore start with one byte before them.
        assertEquals("\"quality\"", new String(bytes, StandardCharsets.UTF_8));
        // A missing asset gives null rather than throwing.
        assertNull(game.activity.LoadBytes("bin/Data/none.json", 0, 4));
    }

    @Test
    public void vibratorOnPlaysThePattern() throws Exception {
        GameRun game = started();
        long[] pattern = {0, 200, 100, 200};
        game.activity.VibratorOn(pattern, -1);
        ShadowVibrator vibrator = shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(pattern, vibrator.getPattern());
        // A repeat of -1 is passed through unchanged, which for Android's Vibrator means play the
        // pattern once.
        assertEquals(-1, vibrator.getRepeat());
    }

    @Test
    public void keysTouchesAndLifecycleReachThePlayer() throws Exception {
        GameRun game = new GameRun();
        // This test builds the activity itself rather than calling start(), and waits up to 60 s
        // for the login.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = game.activity = controller.get();
        game.runUntil(() -> GameRun.received("LoginSuccess") != null, 60_000);
        List<String> calls = new ArrayList<>();
        // The player is swapped only after setup, so calls made during setup are not recorded.
        // Every forwarded event and lifecycle step lands in calls.
        activity.mUnityPlayer = new UnityPlayer(activity, activity) {
            @Override public boolean injectEvent(InputEvent event) {
                calls.add(event.getClass().getSimpleName());
                return true;
            }
            @Override public void pause() { calls.add("pause"); }
            @Override public void resume() { calls.add("resume"); }
            @Override public void lowMemory() { calls.add("lowMemory"); }
            @Override public void destroy() { calls.add("destroy"); }
        };
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // This constructor makes a KeyEvent of ACTION_MULTIPLE carrying the characters "ab"; it
        // must reach the player like the plain key events.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0))); // ACTION_MULTIPLE
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        controller.pause().resume().pause().stop().destroy();
        // Two trim calls give a single lowMemory. The controller's pause, resume, pause, stop,
        // destroy give pause, resume, pause, destroy: stop forwards nothing.
        assertEquals(List.of("KeyEvent", "KeyEvent", "KeyEvent", "MotionEvent", "MotionEvent", "lowMemory",
                "pause", "resume", "pause", "destroy"), calls);
        loseNetwork(); // the network watch went with the activity
        // After destroy, losing the network no longer sends LoginFailed.
        assertNull(GameRun.received("LoginFailed"));
    }
}
